/*
 * Binds the back button of a menu page to the fragment's onBack handler and can undo that binding
 * once. Subclass bindings call this constructor first and call this unbind last, so every page
 * gets the back button.
 */
package com.bradefen.liveportrait.views.menu;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bradefen.liveportrait.R;

/**
 * Binds the back button that every menu page has.
 */
public class BaseMenuFragment_ViewBinding implements Unbinder {
  private BaseMenuFragment target;

  private View backView;

  @UiThread
  public BaseMenuFragment_ViewBinding(final BaseMenuFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with an exception that names onBack if the page's layout has no back
    // button.
    view = Utils.findRequiredView(source, R.id.button_back, "method 'onBack'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind throws here. The target is cleared before the listener, so a half-cleared
    // binding is never left reusable.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
