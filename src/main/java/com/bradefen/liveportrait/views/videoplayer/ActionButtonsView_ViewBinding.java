/*
 * Connects ActionButtonsView's four link buttons to both its fields and its click handlers. For
 * each id, the constructor finds the required view, casts it into the matching AlphaImageButton
 * field, keeps it in a field of its own and sets a debouncing listener that calls the handler.
 * unbind nulls the view's fields and then removes each listener. It throws if called twice.
 */
package com.bradefen.liveportrait.views.videoplayer;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bradefen.liveportrait.R;
import com.bradefen.liveportrait.views.AlphaImageButton;

/**
 * Binds the link buttons and routes their clicks to the view's handlers.
 */
public class ActionButtonsView_ViewBinding implements Unbinder {
  /**
   * Set back to null by unbind, so it marks whether the binding is still live.
   */
  private ActionButtonsView target;

  private View facebookView;
  private View instagramView;
  private View whatsappView;
  private View emailView;

  @UiThread
  public ActionButtonsView_ViewBinding(ActionButtonsView target) {
    // The view inflates its buttons into itself, so it is both target and source.
    this(target, target);
  }

  @UiThread
  public ActionButtonsView_ViewBinding(final ActionButtonsView target, View source) {
    this.target = target;

    View view;
    // The lookup fails with a message naming the field and the method if the id is missing.
    // castView then fails if the view is not an AlphaImageButton.
    view = Utils.findRequiredView(source, R.id.button_facebook, "field 'buttonFacebook' and method 'onFacebook'");
    target.buttonFacebook = Utils.castView(view, R.id.button_facebook, "field 'buttonFacebook'", AlphaImageButton.class);
    // The plain View is kept here so that unbind can still remove the listener after the view's
    // typed field has been nulled.
    facebookView = view;
    // The listener captures the final target, which is why the handlers stay reachable until the
    // listener is removed.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFacebook();
      }
    });

    view = Utils.findRequiredView(source, R.id.button_instagram, "field 'buttonInstagram' and method 'onInstagram'");
    target.buttonInstagram = Utils.castView(view, R.id.button_instagram, "field 'buttonInstagram'", AlphaImageButton.class);
    instagramView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onInstagram();
      }
    });

    view = Utils.findRequiredView(source, R.id.button_whatsapp, "field 'buttonWhatsApp' and method 'onWhatsApp'");
    target.buttonWhatsApp = Utils.castView(view, R.id.button_whatsapp, "field 'buttonWhatsApp'", AlphaImageButton.class);
    whatsappView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onWhatsApp();
      }
    });

    view = Utils.findRequiredView(source, R.id.button_email, "field 'buttonEmail' and method 'onEmail'");
    target.buttonEmail = Utils.castView(view, R.id.button_email, "field 'buttonEmail'", AlphaImageButton.class);
    emailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEmail();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied and checked before anything is cleared, so a repeated unbind throws
    // without changing the views.
    ActionButtonsView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields lets the view's buttons be dropped even if the view itself is kept.
    target.buttonFacebook = null;
    target.buttonInstagram = null;
    target.buttonWhatsApp = null;
    target.buttonEmail = null;

    // Removing each listener drops the listener's reference to the view.
    facebookView.setOnClickListener(null);
    facebookView = null;
    instagramView.setOnClickListener(null);
    instagramView = null;
    whatsappView.setOnClickListener(null);
    whatsappView = null;
    emailView.setOnClickListener(null);
    emailView = null;
  }
}
