/*
 * Fills and clears the four view fields of a TipView: the one-argument constructor uses the
 * TipView as its own view source, and the other looks up title, text, image and button by id under
 * the given source.
 */
package com.bradefen.liveportrait.views.menu.tips;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bradefen.liveportrait.R;

public class TipView_ViewBinding implements Unbinder {
  private TipView target;

  @UiThread
  public TipView_ViewBinding(TipView target) {
    this(target, target);
  }

  @UiThread
  public TipView_ViewBinding(TipView target, View source) {
    this.target = target;

    target.textViewTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'textViewTitle'", TextView.class);
    target.textViewText = Utils.findRequiredViewAsType(source, R.id.text, "field 'textViewText'", TextView.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.image, "field 'imageView'", ImageView.class);
    target.buttonView = Utils.findRequiredViewAsType(source, R.id.button, "field 'buttonView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TipView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textViewTitle = null;
    target.textViewText = null;
    target.imageView = null;
    target.buttonView = null;
  }
}
