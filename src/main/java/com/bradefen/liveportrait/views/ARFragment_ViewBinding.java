/*
 * Connects an ARFragment to its layout. The constructor looks up each required view in source,
 * stores it in the fragment's fields, and gives six buttons click listeners that call the
 * fragment's handlers. It keeps its own references to those six clickable views so that unbind can
 * detach their listeners. unbind can run once: it clears the fragment's view fields and the
 * listeners, and a second call throws. After unbind, the fragment's view fields are null.
 */
package com.bradefen.liveportrait.views;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bradefen.liveportrait.R;
import com.bradefen.liveportrait.views.videoplayer.ActionButtonsView;

/**
 * Binds the AR screen's views and routes its button clicks to the fragment's handlers.
 */
public class ARFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a second unbind is detected.
   */
  private ARFragment target;

  /**
   * These six views are kept only so unbind can remove their listeners.
   */
  private View pausePlayView;
  private View downloadView;
  private View torchView;
  private View fullScreenView;
  private View fullScreenCloseView;
  private View menuView;

  @UiThread
  public ARFragment_ViewBinding(final ARFragment target, View source) {
    this.target = target;

    View view;
    target.splash = Utils.findRequiredView(source, R.id.splash, "field 'splash'");
    target.uiAR = Utils.findRequiredView(source, R.id.ui_ar, "field 'uiAR'");
    target.uiVideo = Utils.findRequiredView(source, R.id.ui_video, "field 'uiVideo'");
    target.uiMain = Utils.findRequiredView(source, R.id.ui_main, "field 'uiMain'");
    target.uiPlaying = Utils.findRequiredView(source, R.id.ui_video_playing, "field 'uiPlaying'");
    target.uiLoading = Utils.findRequiredView(source, R.id.ui_video_loading, "field 'uiLoading'");
    target.uiVideoFullScreen = Utils.findRequiredView(source, R.id.ui_video_fullscreen, "field 'uiVideoFullScreen'");
    target.menuContainer = Utils.findRequiredView(source, R.id.menu_container, "field 'menuContainer'");
    // The typed lookup also fails, naming the field, when the view found is not of the given
    // class.
    target.labelVideoTitle = Utils.findRequiredViewAsType(source, R.id.label_video_title, "field 'labelVideoTitle'", TextView.class);
    target.videoTime = Utils.findRequiredViewAsType(source, R.id.video_time, "field 'videoTime'", TextView.class);
    target.videoDuration = Utils.findRequiredViewAsType(source, R.id.video_duration, "field 'videoDuration'", TextView.class);
    target.videoProgress = Utils.findRequiredViewAsType(source, R.id.video_progress, "field 'videoProgress'", SeekBar.class);
    target.videoLoadingProgress = Utils.findRequiredViewAsType(source, R.id.video_loading_progress, "field 'videoLoadingProgress'", ProgressBar.class);
    // The description names both the field and the handler, so the error for a missing view shows
    // both uses.
    view = Utils.findRequiredView(source, R.id.button_pause_play, "field 'buttonPausePlay' and method 'onPausePlay'");
    target.buttonPausePlay = Utils.castView(view, R.id.button_pause_play, "field 'buttonPausePlay'", AlphaImageButton.class);
    pausePlayView = view;
    // The debouncing listener ignores a tap that comes before the main thread has handled the
    // previous one, so quick double taps call the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPausePlay();
      }
    });
    // Same pattern as the pause/play button: store the field, keep the view, route clicks to
    // onDownload.
    view = Utils.findRequiredView(source, R.id.button_download, "field 'buttonDownload' and method 'onDownload'");
    target.buttonDownload = Utils.castView(view, R.id.button_download, "field 'buttonDownload'", AlphaImageButton.class);
    downloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDownload();
      }
    });
    // Layout id button_torch fills the field btnFlash, and its clicks go to onTorch.
    view = Utils.findRequiredView(source, R.id.button_torch, "field 'btnFlash' and method 'onTorch'");
    target.btnFlash = Utils.castView(view, R.id.button_torch, "field 'btnFlash'", AlphaImageButton.class);
    torchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTorch();
      }
    });
    // A plain view with no click handler, so it is not kept for unbind.
    target.imageViewOverlay = Utils.findRequiredView(source, R.id.videoplayback_imageview_overlay, "field 'imageViewOverlay'");
    view = Utils.findRequiredView(source, R.id.button_fullscreen, "field 'buttonFullScreen' and method 'onFullScreen'");
    target.buttonFullScreen = Utils.castView(view, R.id.button_fullscreen, "field 'buttonFullScreen'", AlphaImageButton.class);
    fullScreenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFullScreen();
      }
    });
    // cameraView is checked to be a FrameLayout and actionButtons an ActionButtonsView.
    target.cameraView = Utils.findRequiredViewAsType(source, R.id.cameraView, "field 'cameraView'", FrameLayout.class);
    target.focusWidgetHolder = Utils.findRequiredView(source, R.id.focus_widget_holder, "field 'focusWidgetHolder'");
    target.focusWidget = Utils.findRequiredView(source, R.id.focus_widget, "field 'focusWidget'");
    target.actionButtons = Utils.findRequiredViewAsType(source, R.id.action_buttons, "field 'actionButtons'", ActionButtonsView.class);
    // The close and menu buttons are bound only for clicks; the fragment has no fields for them.
    view = Utils.findRequiredView(source, R.id.button_close, "method 'onFullScreenClose'");
    fullScreenCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFullScreenClose();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_menu, "method 'onMenu'");
    menuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMenu();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ARFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so the fields below are reset through the local copy and any later unbind
    // throws.
    this.target = null;

    // Each field set in the constructor is nulled, so the fragment no longer holds the views.
    target.splash = null;
    target.uiAR = null;
    target.uiVideo = null;
    target.uiMain = null;
    target.uiPlaying = null;
    target.uiLoading = null;
    target.uiVideoFullScreen = null;
    target.menuContainer = null;
    target.labelVideoTitle = null;
    target.videoTime = null;
    target.videoDuration = null;
    target.videoProgress = null;
    target.videoLoadingProgress = null;
    target.buttonPausePlay = null;
    target.buttonDownload = null;
    target.btnFlash = null;
    target.imageViewOverlay = null;
    target.buttonFullScreen = null;
    target.cameraView = null;
    target.focusWidgetHolder = null;
    target.focusWidget = null;
    target.actionButtons = null;

    // Removing the listeners drops their reference to the fragment.
    pausePlayView.setOnClickListener(null);
    pausePlayView = null;
    downloadView.setOnClickListener(null);
    downloadView = null;
    torchView.setOnClickListener(null);
    torchView = null;
    fullScreenView.setOnClickListener(null);
    fullScreenView = null;
    fullScreenCloseView.setOnClickListener(null);
    fullScreenCloseView = null;
    // The last of the six listeners; every view kept in the constructor is released.
    menuView.setOnClickListener(null);
    menuView = null;
  }
}
