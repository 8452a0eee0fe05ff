/*
 * Wires MenuSettingsFragment to its layout: the constructor lets the base binding run first, then
 * finds each view by id, stores the two buttons and the history label in the fragment, and puts a
 * click listener on six views that calls the matching handler. Every clickable view is also kept
 * in a field of its own, so unbind can remove its listener after the fragment's fields are nulled.
 */
package com.bradefen.liveportrait.views.menu;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bradefen.liveportrait.R;
import com.bradefen.liveportrait.views.AlphaImageButton;

public class MenuSettingsFragment_ViewBinding extends BaseMenuFragment_ViewBinding {
  private MenuSettingsFragment target;

  /**
   * These six references let unbind remove listeners even from views the fragment never holds,
   * such as the clear-history button.
   */
  private View vibrationView;
  private View autoFullscreenView;
  private View clearHistoryView;
  private View termsAndConditionsView;
  private View openSourceView;
  private View privacyPolicyView;

  @UiThread
  public MenuSettingsFragment_ViewBinding(final MenuSettingsFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // The description string names both the field and the method, and appears in the error thrown
    // when the id is missing.
    view = Utils.findRequiredView(source, R.id.button_vibration, "field 'buttonVibration' and method 'onVibration'");
    target.buttonVibration = Utils.castView(view, R.id.button_vibration, "field 'buttonVibration'", AlphaImageButton.class);
    vibrationView = view;
    // DebouncingOnClickListener ignores further clicks until the main thread has run a posted
    // reset, so two taps in the same frame run the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onVibration();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_auto_fullscreen, "field 'buttonAutoFullscreen' and method 'onAutoFullscreen'");
    target.buttonAutoFullscreen = Utils.castView(view, R.id.button_auto_fullscreen, "field 'buttonAutoFullscreen'", AlphaImageButton.class);
    autoFullscreenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAutoFullscreen();
      }
    });
    target.historySize = Utils.findRequiredViewAsType(source, R.id.historySize, "field 'historySize'", TextView.class);

    // The clear-history button has no fragment field, so its view is reached only through
    // clearHistoryView.
    view = Utils.findRequiredView(source, R.id.button_clear_history, "method 'onClearHistory'");
    clearHistoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClearHistory();
      }
    });

    view = Utils.findRequiredView(source, R.id.button_terms_and_conditions, "method 'onTermsAndConditions'");
    termsAndConditionsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTermsAndConditions();
      }
    });

    view = Utils.findRequiredView(source, R.id.button_open_source, "method 'onOpenSource'");
    openSourceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOpenSource();
      }
    });

    view = Utils.findRequiredView(source, R.id.button_privacy_policy, "method 'onPrivacyPolicy'");
    privacyPolicyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPrivacyPolicy();
      }
    });
  }

  @Override
  public void unbind() {
    MenuSettingsFragment target = this.target;
    // Calling unbind twice throws here instead of reaching the listener fields, which are null
    // after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.buttonVibration = null;
    target.buttonAutoFullscreen = null;
    target.historySize = null;

    // Removing each listener means a later click no longer reaches the fragment's handlers.
    vibrationView.setOnClickListener(null);
    vibrationView = null;
    autoFullscreenView.setOnClickListener(null);
    autoFullscreenView = null;
    clearHistoryView.setOnClickListener(null);
    clearHistoryView = null;
    termsAndConditionsView.setOnClickListener(null);
    termsAndConditionsView = null;
    openSourceView.setOnClickListener(null);
    openSourceView = null;
    privacyPolicyView.setOnClickListener(null);
    privacyPolicyView = null;

    super.unbind();
  }
}
