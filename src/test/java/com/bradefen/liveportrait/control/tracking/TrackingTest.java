/*
 * Drives camera tracking through StandInScene, a scene where tests place and remove named targets.
 * The tests cover the error dialog for each way the engine can fail to start, a target lost before
 * its media info arrives, one target being tracked at a time, nearest-first ordering and calls
 * made before initialize, the torch, and tap to focus. Camera actions are checked through the last
 * message under the "Vuforia" log tag.
 */
package com.bradefen.liveportrait.control.tracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import com.bradefen.liveportrait.AppHarness;
import com.bradefen.liveportrait.LivePortraitActivity;
import com.bradefen.liveportrait.R;
import com.bradefen.liveportrait.views.ARFragment;
import com.vuforia.StandInScene;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowVibrator;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TrackingTest {

    @Before
    public void setUp() {
        // The scene's targets are static and would otherwise carry over between tests.
        StandInScene.clear();
    }

    /**
     * Null when nothing has been logged under the tag yet.
     */
    private static String lastCameraLog() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Vuforia");
        return logs.isEmpty() ? null : logs.get(logs.size() - 1).msg;
    }

    /**
     * Unlike AppHarness.start, starts no server, grants no permission and does not wait for the
     * splash.
     */
    private static LivePortraitActivity launch() {
        return Robolectric.buildActivity(LivePortraitActivity.class).setup().get();
    }

    /**
     * Waits for a dialog with exactly this message and returns its title.
     */
    private static String errorMessage(String message) {
        AppHarness.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && message.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString();
    }

    @Test
    public void eachStartErrorShowsItsDialog() {
        // Permission granted in the dialog but not held when the engine starts
        ARFragment fragment = AppHarness.fragment(launch());
        // The fragment is told the permission was granted, but the app never received it, so the
        // engine's own check fails.
        fragment.onRequestPermissionsResult(0, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("Error", errorMessage("Camera permission not granted"));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // The permission is now held, so the next launch reaches camera start-up and fails there.
        StandInScene.setCameraAvailable(false);
        launch();
        assertEquals("Error", errorMessage("Error initializing the application"));

        StandInScene.setCameraAvailable(true);
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the launch fails on the connectivity check instead.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        launch();
        assertEquals("Error", errorMessage("Please check your network connection"));
    }

    @Test
    public void placedTargetLoadsOnceAndLostOneGoesBackToScanning() {
        LivePortraitActivity activity = AppHarness.start();
        ARFragment fragment = AppHarness.fragment(activity);
        ShadowVibrator vibrator = shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE));
        // Lost before its media info arrives: nothing loads
        TestScheduler io = new TestScheduler();
        // The held scheduler keeps the media-info request from running until triggerActions, so
        // the target can be lost first.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> io);
        // The third value is the target's distance; targetsComeNearestFirst shows that a smaller
        // value sorts first.
        StandInScene.place("portrait", 0.2f, 0.3f, 0.5f);
        AppHarness.frame(fragment);
        StandInScene.remove("portrait");
        AppHarness.frame(fragment);
        // Releases the held request only after the target is gone, then restores the normal io
        // scheduler and delivers its result.
        io.triggerActions();
        RxJavaPlugins.reset();
        shadowOf(Looper.getMainLooper()).idle();
        // Keep-screen-on is still clear, so the late answer did not start loading.
        assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        ShadowVibrator.reset();
        AppHarness.frame(fragment);
        // A frame with no target does not vibrate.
        assertEquals(0, vibrator.getMilliseconds());

        StandInScene.place("portrait", 0.2f, 0.3f, 0.5f);
        AppHarness.frame(fragment);
        // Recognising a target vibrates for 300 ms.
        assertEquals(300, vibrator.getMilliseconds());
        TextView title = activity.findViewById(R.id.label_video_title);
        AppHarness.waitFor(() -> "Portrait".contentEquals(title.getText()));

        // Tracked, not loaded again; scanning stopped, so a nearer new picture is not recognised
        ShadowVibrator.reset();
        // The new target is nearer (0.3 against 0.5) but is not picked up while the first one is
        // tracked; two frames give it the chance.
        StandInScene.place("website", 0.2f, 0.3f, 0.3f);
        AppHarness.frame(fragment);
        AppHarness.frame(fragment);
        assertEquals(0, vibrator.getMilliseconds());

        // Once the tracked target is gone, scanning resumes and the still-placed website target is
        // found, which the test expects to vibrate and then open a VIEW intent.
        StandInScene.remove("portrait");
        AppHarness.frame(fragment);
        AppHarness.frame(fragment);
        assertEquals(300, vibrator.getMilliseconds());
        AppHarness.waitFor(() -> {
            Intent intent = shadowOf(activity).getNextStartedActivity();
            return intent != null && Intent.ACTION_VIEW.equals(intent.getAction());
        });
    }

    @Test
    public void targetsComeNearestFirstAndStopsAreHarmless() {
        TrackingManager manager = new TrackingManager_Vuforia();
        // Start, stop and rendering before initialize must not throw; rendering then finds no
        // targets and there is no background info.
        manager.startTracking();
        manager.stopTracking();
        assertTrue(manager.beginRendering().isEmpty());
        manager.endRendering();
        assertNull(manager.getVideoBackgroundInfo());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A plain Activity is enough for initialize once the camera permission is held.
        assertEquals(TrackingManager.ERROR_CODE.NONE, manager.initialize(activity));
        manager.startTracking();
        StandInScene.place("far", 1, 1, 2);
        StandInScene.place("near", 1, 1, 0.5f);
        List<TrackingManager.TrackingTarget> targets = manager.beginRendering();
        manager.endRendering();
        // "near" was placed second but comes first, so order follows distance, not placement.
        assertEquals("near", targets.get(0).name);
        assertEquals("far", targets.get(1).name);
    }

    @Test
    public void torchFollowsTheButtonAndGoesOffOnPause() {
        AppHarness.startServer();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // A controller is kept, not just the activity, so the test can pause it later.
        ActivityController<LivePortraitActivity> controller = Robolectric.buildActivity(LivePortraitActivity.class).setup();
        View splash = controller.get().findViewById(R.id.splash);
        AppHarness.waitFor(() -> splash.getVisibility() == View.GONE);
        ImageButton torch = controller.get().findViewById(R.id.button_torch);

        torch.performClick();
        assertEquals("torch on", lastCameraLog());
        // The icon shows what the next press does: off while the torch is on.
        assertEquals(R.drawable.button_torch_off, shadowOf(torch.getDrawable()).getCreatedFromResId());
        // Runs anything the previous click posted before the next click.
        shadowOf(Looper.getMainLooper()).idle();
        torch.performClick();
        assertEquals("torch off", lastCameraLog());
        assertEquals(R.drawable.button_torch_on, shadowOf(torch.getDrawable()).getCreatedFromResId());

        shadowOf(Looper.getMainLooper()).idle();
        torch.performClick();
        // Pausing with the torch on turns it off and resets the icon.
        controller.pause();
        assertEquals("torch off", lastCameraLog());
        assertEquals(R.drawable.button_torch_on, shadowOf(torch.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void tapFocusesTheCamera() {
        LivePortraitActivity activity = AppHarness.start();
        View cameraView = activity.findViewById(R.id.cameraView);
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point and time make a tap.
        cameraView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 200, 0));
        cameraView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 100, 200, 0));

        assertEquals("focus triggered", lastCameraLog());
        View focusWidget = activity.findViewById(R.id.focus_widget);
        assertEquals(View.VISIBLE, focusWidget.getVisibility());
        // The focus widget appears and animates at the tap.
        assertNotNull(focusWidget.getAnimation());
    }
}
