/*
 * Runs the camera AR screen: it sets up tracking and a GL view, draws every camera frame, and
 * plays a video for whichever printed target tracking currently sees. Tracking is initialized on a
 * background thread once camera permission is granted. From then on onDrawFrame calls renderFrame
 * on the GL thread, which draws the background, scanner, smoke or video and posts view updates to
 * the main thread. When that posted block sees a new nearest target it calls loadVideo, which
 * looks up media info and hands the video URL to the player. The GL thread and the main thread
 * share the volatile flags, currentTarget and lastPlayedVideo, and each blend helper changes views
 * only when its flag actually changes, so calling it every frame is harmless. onResume/onPause
 * start and stop tracking, the GL view and the player, and onDestroy tears them down.
 */
package com.bradefen.liveportrait.views;

import android.Manifest;
import android.animation.Animator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Point;
import android.hardware.SensorManager;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bradefen.liveportrait.Constants;
import com.bradefen.liveportrait.R;
import com.bradefen.liveportrait.control.OSManager;
import com.bradefen.liveportrait.control.PreferenceManager;
import com.bradefen.liveportrait.control.mediainfo.MediaInfoCache;
import com.bradefen.liveportrait.control.tracking.TrackingManager;
import com.bradefen.liveportrait.control.tracking.TrackingManager_Vuforia;
import com.bradefen.liveportrait.views.menu.MenuFragment;
import com.bradefen.liveportrait.views.videoplayer.ActionButtonsView;
import com.bradefen.liveportrait.views.videoplayer.VideoPlayer;
import com.bradefen.liveportrait.views.videoplayer.rendering.LivePortraitGLView;
import com.bradefen.liveportrait.views.videoplayer.rendering.LivePortraitRenderer;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The fragment is its own GL renderer, set on mGlView in onViewCreated. Its onDrawFrame therefore
 * runs on the GL thread, while click, seek and lifecycle handlers run on the main thread.
 */
public class ARFragment extends BaseFragment implements SeekBar.OnSeekBarChangeListener, GLSurfaceView.Renderer {

    @BindView(R.id.splash)
    View splash;

    @BindView(R.id.ui_ar)
    View uiAR;

    @BindView(R.id.ui_video)
    View uiVideo;

    @BindView(R.id.ui_main)
    View uiMain;

    @BindView(R.id.ui_video_playing)
    View uiPlaying;

    @BindView(R.id.ui_video_loading)
    View uiLoading;

    @BindView(R.id.ui_video_fullscreen)
    View uiVideoFullScreen;

    @BindView(R.id.menu_container)
    View menuContainer;

    @BindView(R.id.label_video_title)
    TextView labelVideoTitle;

    @BindView(R.id.video_time)
    TextView videoTime;

    @BindView(R.id.video_duration)
    TextView videoDuration;

    @BindView(R.id.video_progress)
    SeekBar videoProgress;

    @BindView(R.id.video_loading_progress)
    ProgressBar videoLoadingProgress;

    @BindView(R.id.button_pause_play)
    AlphaImageButton buttonPausePlay;

    @BindView(R.id.button_download)
    AlphaImageButton buttonDownload;

    @BindView(R.id.button_torch)
    AlphaImageButton btnFlash;

    @BindView(R.id.videoplayback_imageview_overlay)
    View imageViewOverlay;

    @BindView(R.id.button_fullscreen)
    AlphaImageButton buttonFullScreen;

    @BindView(R.id.cameraView)
    FrameLayout cameraView;

    @BindView(R.id.focus_widget_holder)
    View focusWidgetHolder;

    @BindView(R.id.focus_widget)
    View focusWidget;

    @BindView(R.id.action_buttons)
    ActionButtonsView actionButtons;

    /**
     * Created in onViewCreated and inserted at index 0 of cameraView, so it draws beneath the
     * other children of that layout.
     */
    private LivePortraitGLView mGlView;
    /**
     * Draws the camera background, scanner, smoke and video. It shares trackingManager so it can
     * place video on tracked targets.
     */
    private LivePortraitRenderer renderer;

    private TrackingManager trackingManager;
    private VideoPlayer videoPlayer;
    private OrientationEventListener orientationEventListener;

    /**
     * Target whose video is loaded or being looked up, and null when there is none. It is volatile
     * because loadVideo and unloadVideo set it on the main thread while renderFrame reads it on
     * the GL thread.
     */
    private volatile TrackingManager.TrackingTarget currentTarget;
    /**
     * These flags mirror whether each view is shown, so the blend helpers start an animation only
     * on a real change.
     */
    private boolean visibleSplash = true;
    private boolean visibleUIAR = true;
    private boolean visibleUIMain = true;
    private boolean visibleUIVideo = false;
    /**
     * The volatile flags are also read on the GL thread by renderFrame, which uses them to choose
     * between blur, on-target and fullscreen drawing.
     */
    private volatile boolean visibleFullscreen = false;
    private volatile boolean visibleBlur = false;
    private volatile boolean visibleMenu = false;
    /**
     * Taken from the loaded media info. While true, renderFrame picks the fullscreen branch even
     * when the target is in view.
     */
    private boolean forceFullScreen = false;
    /**
     * Color handed to renderVideoBackground while blur is on: white when the menu opens, black for
     * fullscreen video.
     */
    private volatile int blendColor = Color.WHITE;
    /**
     * Wall-clock milliseconds of the first frame on which the current video was seen playing, and
     * 0 when playback has not started. renderVideoOnTarget uses it to fade the video in.
     */
    private volatile long lastPlayedVideo = 0;

    /**
     * Kept so the background initialization can be disposed in onDestroy and its result is not
     * delivered after teardown.
     */
    private Disposable initARDisposable;
    private Disposable loadVideoDisposable;

    /**
     * Request codes passed to requestPermissions and matched in onRequestPermissionsResult.
     */
    private final int PERMISSION_CAMERA = 0;
    private final int PERMISSION_WRITE_EXTERNAL_STORAGE = 1;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ar, container, false);
        // Fills every @BindView field. onViewCreated relies on these views, so binding must happen
        // here first.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        trackingManager = new TrackingManager_Vuforia();
        videoPlayer = new VideoPlayer();
        videoPlayer.init(getActivity());
        // Routes seek bar drags to onStartTrackingTouch, onProgressChanged and
        // onStopTrackingTouch.
        videoProgress.setOnSeekBarChangeListener(this);

        // Renderer and tracking share one TrackingManager, so both see the same tracked targets
        // and view size.
        renderer = new LivePortraitRenderer(trackingManager);
        mGlView = new LivePortraitGLView(getActivity());
        mGlView.init(16, 0);
        // Passing this makes the GL thread call onSurfaceCreated, onSurfaceChanged and onDrawFrame
        // on this fragment.
        mGlView.setRenderer(this);
        mGlView.setVisibility(View.VISIBLE);
        // Index 0 keeps the GL surface behind the overlays that are already in cameraView.
        cameraView.addView(mGlView, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        GestureDetector gestureDetector =
                new GestureDetector(getActivity(), new GestureDetector.SimpleOnGestureListener() {
                    // A single tap shows the focus widget centered on the tap and asks the camera
                    // to autofocus. Taps are ignored while the menu is open.
                    public boolean onSingleTapUp(MotionEvent event) {
                        if (!visibleMenu) {
                            // Offsets the holder by half the widget size. For example, a tap at
                            // x=300 with an 80-pixel widget places the holder at 260, which
                            // centers it on the finger.
                            focusWidgetHolder.setX(event.getX() - focusWidget.getWidth() / 2);
                            focusWidgetHolder.setY(event.getY() - focusWidget.getHeight() / 2);
                            focusWidget.setVisibility(View.VISIBLE);
                            Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.focus_widget);
                            focusWidget.startAnimation(anim);

                            trackingManager.autoFocus();
                        }
                        // Returns true even when the menu is open, so the tap is consumed either
                        // way.
                        return true;
                    }
                });

        cameraView.setOnTouchListener((v, event) -> gestureDetector.onTouchEvent(event));

        // Recomputes the view size and rotation on each orientation sensor update. It only runs
        // between onResume, which enables it, and onPause, which disables it.
        orientationEventListener = new OrientationEventListener(getContext(), SensorManager.SENSOR_DELAY_NORMAL) {
            @Override
            public void onOrientationChanged(int orientation) {
                updateViewOrientation();
            }
        };


        // Tracking initializes here only if the camera is already granted. Otherwise the
        // permission flow calls initAR later.
        startAR();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears any previous target so that a target seen again after resume loads its video
        // afresh.
        unloadVideo();
        resumeAR();
        if (mGlView != null) {
            mGlView.setVisibility(View.VISIBLE);
            // Restarts the GL thread, so onDrawFrame begins calling renderFrame again.
            mGlView.onResume();
        }
        orientationEventListener.enable();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The order is: stop orientation updates, pause the GL thread so no frame draws, pause the
        // player and release its surface texture, then turn off the torch and stop tracking.
        orientationEventListener.disable();
        if (mGlView != null) {
            mGlView.setVisibility(View.INVISIBLE);
            mGlView.onPause();
        }
        if (videoPlayer != null) {
            videoPlayer.pause();
            videoPlayer.releaseSurfaceTexture();
        }
        pauseAR();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (videoPlayer != null) {
            // Failures while tearing down the player are only printed, so the disposals and stopAR
            // below still run.
            try {
                videoPlayer.unload();
                videoPlayer.deinit();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        cancelInitAR();
        cancelLoadVideo();
        stopAR();
    }

    // Initialize and start AR
    private void startAR() {
        if (checkCameraPermission()) {
            initAR();
        }
    }

    private void initAR() {
        // defer makes initialize run at subscription time. That is on a new thread after a 200 ms
        // delay, not on the calling thread. The result then comes back on the main thread, where
        // dialogs and views may be touched.
        initARDisposable = Observable.defer(() -> Observable.just(trackingManager.initialize(getActivity())))
                .delaySubscription(200, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (result == TrackingManager.ERROR_CODE.NONE) {
                        // On success, tracking starts and its view size is set before the splash
                        // fades out.
                        resumeAR();
                        blendOutSplash();
                    } else {
                        // Error codes not named in the switch show the dialog with an empty
                        // message.
                        String resultMessage = "";
                        switch (result) {
                            case NETWORK:
                                resultMessage = "Please check your network connection";
                                break;
                            case INITIALIZATION:
                                resultMessage = "Error initializing the application";
                                break;
                            case CAMERA_PERMISSION:
                                resultMessage = "Camera permission not granted";
                                break;
                            default:
                                break;
                        }
                        new AlertDialog.Builder(getActivity())
                                .setTitle("Error")
                                .setMessage(resultMessage)
                                .setPositiveButton("OK", null)
                                .show();
                    }
                }, error -> new AlertDialog.Builder(getActivity())
                        .setTitle("Error")
                        .setMessage("Error initializing the application")
                        .setPositiveButton("OK", null)
                        .show());
    }

    private void cancelInitAR() {
        // Disposing stops a pending or running initialization from calling back into a destroyed
        // fragment.
        if (initARDisposable != null) initARDisposable.dispose();
    }

    private void resumeAR() {
        trackingManager.startTracking();
        updateViewOrientation();
    }

    private void pauseAR() {
        // Turning off the torch also resets its button icon before tracking stops.
        turnOffTorch();
        videoPlayer.stop();
        trackingManager.stopTracking();
    }

    private void stopAR() {
        pauseAR();
        // Deinitializes only after pauseAR has stopped playback and tracking.
        trackingManager.deinitialize();
    }

    private void updateViewOrientation() {
        Point viewSize = getViewSize();
        int orientation = getViewOrientation();
        // Tracking and renderer always get the same size and rotation. This is called from the
        // orientation listener, resumeAR and onSurfaceChanged.
        trackingManager.updateViewSize(viewSize, orientation);
        renderer.updateViewSize(viewSize, orientation);
    }

    private Point getViewSize() {
        View view = getView();
        // Measured sizes are those of the fragment's root view. Without a view this returns (0,
        // 0), and before the first layout pass the measured sizes are 0 as well.
        if (view != null) {
            return new Point(view.getMeasuredWidth(), view.getMeasuredHeight());
        } else {
            return new Point(0, 0);
        }
    }

    /**
     * Returns one of the Surface.ROTATION_* constants, falling back to ROTATION_0 when no
     * activity, window manager or display is available.
     */
    private int getViewOrientation() {
        Activity activity = getActivity();
        if (activity != null) {
            WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
            if (windowManager != null) {
                Display display = windowManager.getDefaultDisplay();
                if (display != null) {
                    return display.getRotation();
                }
            }
        }
        return Surface.ROTATION_0;
    }

    // Camera permissions
    protected boolean checkCameraPermission() {
        int camPer = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA);
        if (camPer == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else if (shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
            explainCameraPermission();
        } else {
            requestCameraPermission();
        }

        return false;
    }

    private void explainCameraPermission() {
        new AlertDialog.Builder(getActivity())
                .setTitle("Camera permission")
                .setMessage("We need camera access in order to enable the interactive photo experience.")
                .setPositiveButton("OK", (dialog, which) -> requestCameraPermission()).create().show();
    }

    private void requestCameraPermission() {
        requestPermissions(new String[]{Manifest.permission.CAMERA}, PERMISSION_CAMERA);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_CAMERA:
                // An empty grantResults, as when the request is interrupted, is treated as a
                // denial.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    initAR();
                } else {
                    // Denial shows an error whose callback opens this app's system settings page,
                    // where the camera can be granted by hand.
                    OSManager.INSTANCE.showErrorMessage(getActivity(), "View | Image Scanner cannot run without being granted access to the camera", () -> {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
                        intent.setData(uri);
                        startActivityForResult(intent, 0);
                    });
                }
                break;
            // Results for the storage request land here and are not acted on in this method.
            default:
                break;
        }
    }

    /**
     * Formats milliseconds as minutes and zero-padded seconds. 125000 ms gives 2 minutes and 125 -
     * 120 = 5 seconds, so "2:05". Minutes are not wrapped into hours: 3725000 ms gives "62:05".
     */
    private String formatTime(int ms) {
        long minutes = TimeUnit.MILLISECONDS.toMinutes(ms);
        long seconds = TimeUnit.MILLISECONDS.toSeconds(ms) - TimeUnit.MINUTES.toSeconds(minutes);
        return String.format(Locale.US, "%d:%02d", minutes, seconds);
    }

    public void renderFrame() {
        // beginRendering and endRendering bracket every frame. endRendering runs even when
        // setupRendering returns false. The first target in the list is taken as the nearest, and
        // an empty list means no target this frame.
        List<TrackingManager.TrackingTarget> targets = trackingManager.beginRendering();
        TrackingManager.TrackingTarget nearestTarget = targets.isEmpty() ? null : targets.get(0);
        // When setupRendering returns false, the frame skips both the posted UI update and all
        // media drawing.
        boolean renderMedia = renderer.setupRendering(getActivity());
        if (renderMedia) {
            View view = getView();
            if (view != null) {
                // Views may only be changed on the main thread, so the UI logic is posted. The
                // lambda captures this frame's nearestTarget, and the flags are read again when it
                // runs.
                view.post(() -> {
                    if (!visibleMenu) {
                        if (!visibleFullscreen) {
                            // A different target replaces the current video only when neither the
                            // menu nor fullscreen is showing, so fullscreen playback keeps its
                            // video while the camera moves.
                            if (nearestTarget != null && !nearestTarget.equals(currentTarget)) {
                                if (PreferenceManager.INSTANCE.getVibration())
                                    OSManager.INSTANCE.vibrate(getActivity());
                                // Unloading first clears the old player and disposes any lookup
                                // still pending for the previous target.
                                unloadVideo();
                                loadVideo(nearestTarget);
                            }
                        }

                        if (videoPlayer.isPlaying()) {
                            videoTime.setText(formatTime(videoPlayer.getCurrentPosition()));
                            videoDuration.setText(formatTime(videoPlayer.getVideoDuration()));

                            if (!userSeeking) {
                                // Percent of playback: 30000 ms played of 120000 ms gives 25. It
                                // is skipped while the user drags, so the thumb is not pulled away
                                // from the finger.
                                int progress = videoPlayer.getCurrentPosition() * 100 / videoPlayer.getVideoDuration();
                                videoProgress.setProgress(progress);
                            }
                        } else if (videoPlayer.getStatus() == VideoPlayer.MEDIA_STATE.ERROR) {
                            unloadVideo();
                            OSManager.INSTANCE.showErrorMessage(getActivity(), "There was a problem downloading the video", null);
                        } else if (videoPlayer.getStatus() == VideoPlayer.MEDIA_STATE.LOADING) {
                            videoLoadingProgress.setProgress(videoPlayer.getLoadingProgress());
                        }

                        // These visibilities and icons are recomputed on every frame from the
                        // player status and preferences.
                        uiLoading.setVisibility(videoPlayer.getStatus() == VideoPlayer.MEDIA_STATE.LOADING ? View.VISIBLE : View.INVISIBLE);
                        uiPlaying.setVisibility(videoPlayer.isPlaying() ? View.VISIBLE : View.INVISIBLE);
                        buttonPausePlay.setImageResource(videoPlayer.getStatus() == VideoPlayer.MEDIA_STATE.PLAYING ? R.drawable.button_pause : R.drawable.button_play);
                        buttonFullScreen.setVisibility(PreferenceManager.INSTANCE.getAutoFullscreen() ? View.GONE : View.VISIBLE);
                        buttonFullScreen.setImageResource(visibleFullscreen ? R.drawable.button_fullscreen_off : R.drawable.button_fullscreen_on);

                        // There are three outcomes. If the current target is in view and
                        // fullscreen is off (or auto fullscreen is on) and not forced, controls
                        // show over the target. Else if fullscreen, auto fullscreen or forced
                        // fullscreen applies, the fullscreen layout shows. Otherwise the target is
                        // lost, so scanning resumes and the video is unloaded.
                        if (currentTarget != null) {
                            boolean autoFullScreen = PreferenceManager.INSTANCE.getAutoFullscreen();
                            if (nearestTarget != null && nearestTarget.equals(currentTarget) && (!visibleFullscreen || autoFullScreen) && !forceFullScreen) {
                                blendOutScanning();
                                blendInVideoControls();
                                blendOutVideoFullscreen();
                            } else if (visibleFullscreen || autoFullScreen || forceFullScreen) {
                                blendOutScanning();
                                blendInVideoControls();
                                blendInVideoFullscreen();
                            } else {
                                // Resetting the start time makes the next playback fade in again.
                                lastPlayedVideo = 0;
                                blendInScanning();
                                blendOutVideoControls();
                                blendOutVideoFullscreen();
                                unloadVideo();
                            }
                        } else {
                            lastPlayedVideo = 0;
                            blendInScanning();
                            blendOutVideoControls();
                            blendOutVideoFullscreen();
                        }
                    }
                });
            }

            // With blur on, the background is drawn in blendColor. Without a current target the
            // scanner overlay is added. Otherwise only the camera background is drawn.
            if (visibleBlur) {
                renderer.renderVideoBackground(blendColor);
            } else if (currentTarget == null) {
                renderer.renderVideoBackground();
                renderer.renderScanner(1);
            } else {
                renderer.renderVideoBackground();
            }

            if (!visibleMenu && currentTarget != null) {
                // The start time is stamped on the first frame the player reports playing, which
                // starts the fade in renderVideoOnTarget.
                if (videoPlayer.isPlaying() && lastPlayedVideo == 0) {
                    lastPlayedVideo = System.currentTimeMillis();
                }

                // On-target drawing needs the tracked target to be the current one. Fullscreen
                // drawing continues even when the target is out of view.
                if (nearestTarget != null && nearestTarget.equals(currentTarget) && !visibleFullscreen) {
                    renderVideoOnTarget(nearestTarget);
                } else if (visibleFullscreen) {
                    renderVideoFullscreen();
                }
            }
        }
        trackingManager.endRendering();
    }

    private void renderVideoOnTarget(TrackingManager.TrackingTarget nearestTarget) {
        // alpha ramps from 0 to 1 over 1000 ms. For example, 400 ms after playback starts alpha is
        // 0.4 and the smoke is drawn at (1 - 0.4) * 0.6 = 0.36. From 1000 ms on, alpha stays at 1
        // and no smoke is drawn. Before playback the smoke alone is shown at 0.6.
        if (videoPlayer.isPlaying() && lastPlayedVideo != 0) {
            float animationSeparation = 0.001f;
            float animationDuration = 1;
            long now = System.currentTimeMillis();
            float alpha = Math.min(animationDuration, (now - lastPlayedVideo) * animationSeparation / animationDuration);
            renderer.renderVideoOnTarget(nearestTarget, videoPlayer, alpha);
            if (alpha < animationDuration) {
                renderer.renderSmoke(nearestTarget, (animationDuration - alpha) * 0.6f);
            }
        } else {
            renderer.renderSmoke(nearestTarget, 0.6f);
        }
    }

    private void renderVideoFullscreen() {
        renderer.renderVideoFullScreen(videoPlayer, cameraView, 1);
    }

    @OnClick(R.id.button_menu)
    public void onMenu() {
        blendInMenu();
    }

    // Blend views
    private void blendInView(final View view) {
        // The view is made visible when the fade starts, so the alpha change can be seen, and it
        // stays visible afterwards.
        view.animate()
                .alpha(1.0f)
                .setDuration(Constants.animationDuration)
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {
                        view.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {
                    }
                })
                .start();
    }

    private void blendOutView(final View view) {
        view.animate()
                .alpha(0.0f)
                .setDuration(Constants.animationDuration)
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        // Visibility is removed only once the fade ends, so the view stays on
                        // screen while its alpha falls.
                        view.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {
                    }
                })
                .start();
    }

    // Blend AR
    private void blendInSplash() {
        if (!visibleSplash) {
            visibleSplash = true;
            // Shows the splash at once, without a fade.
            splash.setVisibility(View.VISIBLE);
        }
    }

    private void blendOutSplash() {
        if (visibleSplash) {
            visibleSplash = false;
            blendOutView(splash);
        }
    }

    private void blendInScanning() {
        if (!visibleUIAR) {
            visibleUIAR = true;
            blendInView(uiAR);
            // Scanning on the tracker is started and stopped together with the scanning UI.
            trackingManager.startScanning();
        }
    }

    private void blendOutScanning() {
        if (visibleUIAR) {
            visibleUIAR = false;
            blendOutView(uiAR);
            trackingManager.stopScanning();
        }
    }

    private void blendInUIMain() {
        if (!visibleUIMain) {
            visibleUIMain = true;
            blendInView(uiMain);
        }
    }

    private void blendOutUIMain() {
        if (visibleUIMain) {
            visibleUIMain = false;
            blendOutView(uiMain);
        }
    }

    private void blendInVideoControls() {
        if (!visibleUIVideo) {
            visibleUIVideo = true;
            blendInView(uiVideo);
        }
    }

    private void blendOutVideoControls() {
        if (visibleUIVideo) {
            visibleUIVideo = false;
            blendOutView(uiVideo);
        }
    }

    /**
     * The color is recorded only when blur turns on. A second call while blur is already on keeps
     * the earlier color.
     */
    private void blendInBlur(int color) {
        if (!visibleBlur) {
            visibleBlur = true;
            blendColor = color;
        }
    }

    private void blendOutBlur() {
        if (visibleBlur) {
            visibleBlur = false;
        }
    }

    private void blendInMenu() {
        if (!visibleMenu) {
            visibleMenu = true;
            // Unloading first clears currentTarget, so renderFrame stops drawing video behind the
            // menu.
            unloadVideo();
            blendInBlur(Color.WHITE);
            blendOutUIMain();
            blendOutVideoControls();
            blendOutVideoFullscreen();
            blendOutScanning();
            // Each opening of the menu pushes a new MenuFragment onto the child back stack.
            pushMenuFragment(new MenuFragment());
            blendInView(menuContainer);
        }
    }

    private void blendOutMenu() {
        if (visibleMenu) {
            visibleMenu = false;
            blendOutBlur();
            blendOutView(menuContainer);
            blendInUIMain();
            // Video is not restored here. Because currentTarget was cleared, the next frame that
            // sees a target loads its video again.
            blendInScanning();
        }
    }

    public void pushMenuFragment(Fragment fragment) {
        FragmentManager fragmentManager = getChildFragmentManager();
        if (fragmentManager != null) {
            // Each fragment is added to the back stack so popMenuFragment can step back.
            // commitAllowingStateLoss lets the commit go through even after state was saved, at
            // the risk of losing it.
            fragmentManager.beginTransaction()
                    .replace(R.id.menu_container, fragment)
                    .addToBackStack(null)
                    .commitAllowingStateLoss();
        }
    }

    public void popMenuFragment() {
        FragmentManager fragmentManager = getChildFragmentManager();
        if (fragmentManager != null) {
            // The count is read before popping. With 0 or 1 entries nothing remains after the pop,
            // so the menu closes. With 2 entries the menu steps back to the first and stays open.
            int backStackEntryCount = fragmentManager.getBackStackEntryCount();
            if (backStackEntryCount > 0) {
                fragmentManager.popBackStack();
            }
            if (backStackEntryCount <= 1) blendOutMenu();
        }
    }

    @OnClick(R.id.button_fullscreen)
    public void onFullScreen() {
        if (visibleFullscreen) {
            blendOutVideoFullscreen();
        } else {
            blendInVideoFullscreen();
        }
    }

    @OnClick(R.id.button_close)
    public void onFullScreenClose() {
        // Closing fullscreen also unloads, so the video does not continue on the target.
        unloadVideo();
        blendOutVideoFullscreen();
    }

    private void blendInVideoFullscreen() {
        if (!visibleFullscreen) {
            visibleFullscreen = true;
            blendOutUIMain();
            // Black blur fills the background behind the fullscreen video.
            blendInBlur(Color.BLACK);
            blendInView(uiVideoFullScreen);
        }
    }

    private void blendOutVideoFullscreen() {
        if (visibleFullscreen) {
            visibleFullscreen = false;
            blendOutBlur();
            blendOutView(uiVideoFullScreen);
            blendInUIMain();
        }
    }

    // Torch
    @OnClick(R.id.button_torch)
    protected void onTorch() {
        // The icon shows the next action: turning the torch on sets the "off" image, and turning
        // it off sets the "on" image.
        if (trackingManager.isFlashEnabled()) {
            turnOffTorch();
        } else {
            turnOnTorch();
        }
    }

    private void turnOnTorch() {
        btnFlash.setImageResource(R.drawable.button_torch_off);
        trackingManager.enableFlash();
    }

    private void turnOffTorch() {
        btnFlash.setImageResource(R.drawable.button_torch_on);
        trackingManager.disableFlash();
    }

    // Load and unload video
    private void loadVideo(TrackingManager.TrackingTarget target) {
        // currentTarget is set before the lookup finishes. The next frames then see this target as
        // current and do not start another load for it.
        currentTarget = target;

        // Media info is looked up by the target's name on the io scheduler, and the result is
        // applied on the main thread.
        loadVideoDisposable = MediaInfoCache.INSTANCE.getMediaInfo(target.name)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mediaInfo -> {
                    // A non-empty forward URL opens that URL instead of playing. currentTarget
                    // stays set, so the same target does not trigger the forward again on the next
                    // frames.
                    if (mediaInfo.auto_forward_url != null && !mediaInfo.auto_forward_url.isEmpty()) {
                        OSManager.INSTANCE.openURL(getActivity(), mediaInfo.auto_forward_url);
                    } else {
                        videoPlayer.load(mediaInfo.video_url);
                        buttonDownload.setVisibility(mediaInfo.video_can_be_downloaded ? View.VISIBLE : View.GONE);
                        forceFullScreen = mediaInfo.force_full_screen;
                        actionButtons.update(mediaInfo);
                        if (mediaInfo.title != null) {
                            labelVideoTitle.setVisibility(View.VISIBLE);
                            labelVideoTitle.setText(mediaInfo.title);
                        } else {
                            labelVideoTitle.setVisibility(View.INVISIBLE);
                        }
                        // Keeps the screen on while a video is loaded. unloadVideo clears the
                        // flag.
                        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    }
                }, error -> unloadVideo());
    }

    private void unloadVideo() {
        currentTarget = null;
        // A lookup still running belongs to the target dropped here
        cancelLoadVideo();
        videoPlayer.unload();
        // Matches the keep-screen-on flag added in loadVideo.
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    private void cancelLoadVideo() {
        if (loadVideoDisposable != null) loadVideoDisposable.dispose();
    }

    // Pause and play
    @OnClick(R.id.button_pause_play)
    public void onPausePlay() {
        if (videoPlayer != null) {
            // Any status other than PLAYING, including loading or paused, leads to play().
            if (videoPlayer.getStatus() == VideoPlayer.MEDIA_STATE.PLAYING) {
                videoPlayer.pause();
            } else {
                videoPlayer.play();
            }
        }
    }

    // Download video
    @OnClick(R.id.button_download)
    public void onDownload() {
        // Without storage permission, this only requests it and returns. The user must tap
        // download again after granting.
        final int checkPermission = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (checkPermission == PackageManager.PERMISSION_GRANTED) {
            final AlertDialog waitDialog = OSManager.INSTANCE.showWait(getActivity(), "Saving video...");
            // Caches the media at the player's current URL. All outcomes are reported through the
            // listener below, and each one dismisses waitDialog.
            MediaInfoCache.INSTANCE.cacheMedia(getActivity(), videoPlayer.getCurrentMediaURL(), new MediaInfoCache.MediaCacheListener() {
                @Override
                public void onMediaCacheFinished(String mediaUrl, Uri cacheFile) {
                    // Saved videos go into a named folder under the public Pictures directory.
                    File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "View | Image Scanner");

                    // Create the storage directory if it does not exist
                    if (!mediaStorageDir.exists()) {
                        if (!mediaStorageDir.mkdirs()) {
                            Log.d("LP", "Failed to create media directory");
                            onError();
                            return;
                        }
                    }

                    // Create a media file name
                    String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
                    // Names the file VID_ followed by the local date and time to the second, plus
                    // .mp4.
                    File mediaFile = new File(mediaStorageDir.getPath() + File.separator + "VID_" + timeStamp + ".mp4");

                    try (FileInputStream inputStream = new FileInputStream(cacheFile.getPath());
                         FileOutputStream outputStream = new FileOutputStream(mediaFile)) {
                        FileChannel source = inputStream.getChannel();
                        FileChannel destination = outputStream.getChannel();
                        // Copies the whole cached file, from position 0 for source.size() bytes,
                        // into the new file.
                        destination.transferFrom(source, 0, source.size());
                        destination.close();
                        source.close();
                    } catch (IOException e) {
                        Log.d("LP", "Failed to copy file");
                        onError();
                        return;
                    }

                    // Registers the copied file in MediaStore by its path so media apps can list
                    // it. A null URI from insert counts as failure.
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Video.Media.TITLE, timeStamp);
                    values.put(MediaStore.Images.Media.MIME_TYPE, "video/mp4");
                    values.put(MediaStore.Video.Media.DATA, mediaFile.getAbsolutePath());
                    Uri uri = getActivity().getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
                    if (uri == null) {
                        onError();
                        return;
                    }

                    onSuccess();
                }

                @Override
                public void onMediaCacheProgress(String mediaUrl, float progress) {
                }

                @Override
                public void onMediaCacheError(String mediaUrl, Throwable error) {
                    onError();
                }

                private void onSuccess() {
                    waitDialog.dismiss();
                    OSManager.INSTANCE.showMessage(getActivity(), "Video saved", null);
                }

                private void onError() {
                    waitDialog.dismiss();
                    OSManager.INSTANCE.showErrorMessage(getActivity(), "Could not save the video", null);
                }
            });
        } else {
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_WRITE_EXTERNAL_STORAGE);
        }
    }

    // OpenGL View callbacks
    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // Called on the GL thread each time a surface is created, so renderer resources are set up
        // on that thread's context.
        renderer.initRendering(getActivity());
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        // The width and height arguments are not used. Size comes from the fragment's root view
        // via updateViewOrientation.
        updateViewOrientation();
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        renderFrame();
    }

    // Seekbar callbacks
    private boolean userSeeking = false;
    private boolean playAfterSeeking = false;

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (userSeeking) {
            // Maps percent to milliseconds: 25 of a 120000 ms video seeks to 30000. Progress set
            // by renderFrame never seeks, because userSeeking is false then.
            videoPlayer.seekTo(progress * videoPlayer.getVideoDuration() / 100);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Records whether the video was playing before pausing it, so the end of the drag resumes
        // only in that case.
        playAfterSeeking = videoPlayer.getStatus() == VideoPlayer.MEDIA_STATE.PLAYING;
        videoPlayer.pause();
        userSeeking = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        userSeeking = false;
        if (playAfterSeeking) {
            videoPlayer.play();
        }
    }

    // Back pressed
    @Override
    public boolean onBackPressed() {
        // Back closes one menu level first, then fullscreen (also unloading its video). Otherwise
        // it returns false so the press is handled elsewhere.
        if (visibleMenu) {
            popMenuFragment();
            return true;
        } else if (visibleFullscreen) {
            unloadVideo();
            blendOutVideoFullscreen();
            return true;
        } else {
            return false;
        }
    }
}
