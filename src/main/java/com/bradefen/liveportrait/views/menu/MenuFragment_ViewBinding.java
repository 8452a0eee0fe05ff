/*
 * Wires the root menu page's seven link and navigation buttons to its handlers, on top of the back
 * button bound by the parent class. The constructor looks up each required view, keeps it in a
 * field and sets a debouncing click listener that calls the matching handler. unbind reverses this
 * by clearing each listener and view reference, then lets the parent clear the back button. The
 * binding must be created on the UI thread after the layout is inflated, and it can be unbound
 * only once.
 */
package com.bradefen.liveportrait.views.menu;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bradefen.liveportrait.R;

/**
 * Routes the root page's clicks to the fragment's handlers.
 */
public class MenuFragment_ViewBinding extends BaseMenuFragment_ViewBinding {
  /**
   * Kept separately from the parent's private target, so this class can check its own cleared
   * state and call the typed handlers.
   */
  private MenuFragment target;

  private View howToView;
  private View settingsView;
  private View facebookView;
  private View instagramView;
  private View whatsAppView;
  private View emailView;
  private View websiteView;

  @UiThread
  public MenuFragment_ViewBinding(final MenuFragment target, View source) {
    // The parent binds the back button first, so a layout without it fails before any other
    // listener is set.
    super(target, source);

    this.target = target;

    View view;
    // If the layout lacks this id, the lookup throws an exception whose message names onHowTo.
    view = Utils.findRequiredView(source, R.id.button_howto, "method 'onHowTo'");
    howToView = view;
    // The debouncing listener filters out rapid repeated taps, so one quick double tap does not
    // push two pages.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHowTo();
      }
    });

    view = Utils.findRequiredView(source, R.id.button_settings, "method 'onSettings'");
    settingsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSettings();
      }
    });

    view = Utils.findRequiredView(source, R.id.button_facebook, "method 'onFacebook'");
    facebookView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFacebook();
      }
    });

    view = Utils.findRequiredView(source, R.id.button_instagram, "method 'onInstagram'");
    instagramView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onInstagram();
      }
    });

    view = Utils.findRequiredView(source, R.id.button_whatsapp, "method 'onWhatsApp'");
    whatsAppView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onWhatsApp();
      }
    });

    view = Utils.findRequiredView(source, R.id.button_email, "method 'onEmail'");
    emailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEmail();
      }
    });

    view = Utils.findRequiredView(source, R.id.button_website, "method 'onWebsite'");
    websiteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onWebsite();
      }
    });
  }

  @Override
  public void unbind() {
    // The target is copied and checked before anything is cleared, so a second unbind throws here
    // without touching the views.
    MenuFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Removing each listener drops the anonymous class's hold on the fragment. Nulling the field
    // drops the binding's hold on the view.
    howToView.setOnClickListener(null);
    howToView = null;
    settingsView.setOnClickListener(null);
    settingsView = null;
    facebookView.setOnClickListener(null);
    facebookView = null;
    instagramView.setOnClickListener(null);
    instagramView = null;
    whatsAppView.setOnClickListener(null);
    whatsAppView = null;
    emailView.setOnClickListener(null);
    emailView = null;
    websiteView.setOnClickListener(null);
    websiteView = null;

    // Called last. It clears the back button and the parent's own target, which are still set at
    // this point.
    super.unbind();
  }
}
