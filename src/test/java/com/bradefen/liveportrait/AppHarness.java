/*
 * Gives tests a running app without a device. startServer() starts the stub media server once per
 * JVM, points Constants.apiURL at its port and gives every played media a fixed duration. start()
 * grants the camera permission, builds LivePortraitActivity and waits for the splash to go.
 * frame() stands in for the GL thread by calling the fragment's surface and draw callbacks itself.
 * waitFor() polls a condition while advancing the main looper.
 */
package com.bradefen.liveportrait;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.view.View;

import com.bradefen.liveportrait.views.ARFragment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.time.Duration;
import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.function.BooleanSupplier;

import mediaserver.MediaServer;

/**
 * Starts the app as its host does: the media-server replacement on this machine, the camera
 * permission granted, LivePortraitActivity launched through the manifest; and runs the GL
 * callbacks that no GL thread calls under Robolectric.
 */
public final class AppHarness {
    private static MediaServer server;
    /**
     * Weak keys let fragments from finished activities be collected; a fragment's presence means
     * it has already had onSurfaceCreated.
     */
    private static final Set<ARFragment> surfaces = Collections.newSetFromMap(new WeakHashMap<>());

    public static synchronized void startServer() {
        if (server == null) server = MediaServer.start(new File("stubs/media"), 0);
        // Set on every call, not just the first, because tests overwrite apiURL and call this
        // again to restore it.
        Constants.apiURL = "http://localhost:" + server.getPort() + "/";
        declareVideoDuration(10000);
    }

    public static LivePortraitActivity start() {
        startServer();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        LivePortraitActivity activity = Robolectric.buildActivity(LivePortraitActivity.class).setup().get();
        View splash = activity.findViewById(R.id.splash);
        waitFor(() -> splash.getVisibility() == View.GONE);
        return activity;
    }

    public static ARFragment fragment(LivePortraitActivity activity) {
        return (ARFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment);
    }

    public static void frame(ARFragment fragment) {
        // add returns true only the first time, so the surface is created once per fragment and
        // later frames only resize and draw.
        if (surfaces.add(fragment)) fragment.onSurfaceCreated(null, null);
        fragment.onSurfaceChanged(null, 720, 1280);
        fragment.onDrawFrame(null);
        // Runs whatever the frame posted to the main thread before the caller checks the UI.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void waitFor(BooleanSupplier condition) {
        // 250 tries with a 20 ms real sleep each give the 5 s in the failure message; the looper
        // also moves 50 ms of fake time per try, and the sleeps let background threads make
        // progress.
        for (int i = 0; i < 250; i++) {
            if (condition.getAsBoolean()) return;
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("condition not met in 5 s");
    }

    public static void declareVideoDuration(int ms) {
        // Every media source reports a duration of ms milliseconds and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(ms, 0));
    }
}
