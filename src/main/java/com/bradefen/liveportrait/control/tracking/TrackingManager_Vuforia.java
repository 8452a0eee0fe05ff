/*
 * Implements TrackingManager on Vuforia. initialize checks camera permission and network, runs the
 * engine init to completion, creates the object tracker with its cloud target finder and opens the
 * back camera. deinitialize undoes this. startTracking and stopTracking run and halt the camera,
 * the tracker and recognition, and the scanning flag records whether recognition should run while
 * tracking. For each frame, beginRendering turns new cloud results into tracked targets and
 * returns the frame's targets sorted by distance; endRendering closes that renderer frame.
 * State-changing methods are synchronized, so the GL and UI threads do not interleave them.
 */
package com.bradefen.liveportrait.control.tracking;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.graphics.PointF;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.core.content.ContextCompat;

import com.vuforia.CameraDevice;
import com.vuforia.GLTextureData;
import com.vuforia.ImageTarget;
import com.vuforia.ObjectTracker;
import com.vuforia.Renderer;
import com.vuforia.State;
import com.vuforia.TargetFinder;
import com.vuforia.Tool;
import com.vuforia.TrackableResult;
import com.vuforia.TrackerManager;
import com.vuforia.Vec2I;
import com.vuforia.Vuforia;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * TrackingManager over the Vuforia engine: the back camera, cloud recognition of new pictures and
 * tracking of the recognised ones.
 */
public class TrackingManager_Vuforia extends TrackingManager {
    /**
     * Set only once every step of initialize has succeeded; it gates tracking and deinitialize.
     */
    private boolean initialized = false;
    private boolean tracking = false;
    /**
     * Starts true, so recognition runs as soon as tracking starts unless stopScanning came first.
     */
    private boolean scanning = true;
    private boolean flashEnabled = false;
    /**
     * Non-null only between beginRendering and endRendering, while a renderer frame is open.
     */
    private State state;

    @Override
    public synchronized ERROR_CODE initialize(Activity activity) {
        // Permission is checked first, so a device without permission reports CAMERA_PERMISSION
        // even when offline.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            return ERROR_CODE.CAMERA_PERMISSION;
        }
        // Recognition is remote, so it needs the network
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity != null ? connectivity.getActiveNetworkInfo() : null;
        if (network == null || !network.isConnected()) {
            return ERROR_CODE.NETWORK;
        }

        int progress;
        // Calls are repeated until the returned value reaches 100 or goes negative; a negative
        // value is treated as failure.
        do {
            progress = Vuforia.init();
        } while (progress >= 0 && progress < 100);
        if (progress < 0) {
            return ERROR_CODE.INITIALIZATION;
        }
        ObjectTracker tracker = TrackerManager.getInstance().initTracker(ObjectTracker.getClassType());
        if (tracker == null || !tracker.getTargetFinder().startInit()) {
            // Each failure after a successful engine init deinitializes the engine before
            // returning, and initialized stays false.
            Vuforia.deinit();
            return ERROR_CODE.INITIALIZATION;
        }
        // Blocks until the target finder is ready, which is acceptable because initialize runs off
        // the main thread.
        tracker.getTargetFinder().waitUntilInitFinished();
        if (tracker.getTargetFinder().getInitState() != TargetFinder.INIT_SUCCESS
                || !CameraDevice.getInstance().init(CameraDevice.CAMERA_DIRECTION.CAMERA_DIRECTION_BACK)) {
            Vuforia.deinit();
            return ERROR_CODE.INITIALIZATION;
        }
        initialized = true;
        return ERROR_CODE.NONE;
    }

    @Override
    public synchronized void deinitialize() {
        if (initialized) {
            // Stops camera, tracker and recognition while they are still initialized, before
            // tearing them down.
            stopTracking();
            initialized = false;
            getTracker().getTargetFinder().deinit();
            TrackerManager.getInstance().deinitTracker(ObjectTracker.getClassType());
            CameraDevice.getInstance().deinit();
            Vuforia.deinit();
        }
    }

    @Override
    public synchronized void startTracking() {
        // If the camera fails to start, tracking stays false and a later call tries again.
        if (initialized && !tracking && CameraDevice.getInstance().start()) {
            tracking = true;
            getTracker().start();
            if (scanning) {
                // Recognition follows the scanning flag, so a stopScanning made earlier keeps it
                // off.
                getTracker().getTargetFinder().startRecognition();
            }
        }
    }

    @Override
    public synchronized void stopTracking() {
        if (tracking) {
            tracking = false;
            getTracker().getTargetFinder().stopRecognition();
            getTracker().stop();
            CameraDevice.getInstance().stop();
            // Reset so that, after the camera stops, the torch reads as off.
            flashEnabled = false;
        }
    }

    @Override
    public synchronized void startScanning() {
        scanning = true;
        // While not tracking, only the flag changes, and startTracking applies it later.
        if (tracking) {
            getTracker().getTargetFinder().startRecognition();
        }
    }

    @Override
    public synchronized void stopScanning() {
        scanning = false;
        if (tracking) {
            getTracker().getTargetFinder().stopRecognition();
        }
    }

    @Override
    public void autoFocus() {
        CameraDevice.getInstance().setFocusMode(CameraDevice.FOCUS_MODE.FOCUS_MODE_TRIGGERAUTO);
    }

    @Override
    public boolean isFlashEnabled() {
        return flashEnabled;
    }

    @Override
    public void enableFlash() {
        // The flag changes only when the camera accepts the torch mode.
        if (CameraDevice.getInstance().setFlashTorchMode(true)) {
            flashEnabled = true;
        }
    }

    @Override
    public void disableFlash() {
        CameraDevice.getInstance().setFlashTorchMode(false);
        // Cleared whatever the camera returns.
        flashEnabled = false;
    }

    @Override
    public void updateViewSize(Point size, int rotation) {
        Vuforia.onSurfaceChanged(size.x, size.y);
    }

    @Override
    public synchronized List<TrackingTarget> beginRendering() {
        List<TrackingTarget> targets = new ArrayList<>();
        // No renderer frame is begun here, so state stays null and endRendering and
        // updateVideoBackgroundTexture do nothing.
        if (!tracking) {
            return targets;
        }
        // A picture recognised in the cloud is tracked from then on
        TargetFinder finder = getTracker().getTargetFinder();
        // Each newly found cloud result is enabled for tracking, so it appears among the trackable
        // results from then on.
        if (finder.updateSearchResults() == TargetFinder.UPDATE_RESULTS_AVAILABLE) {
            for (int i = 0; i < finder.getResultCount(); i++) {
                finder.enableTracking(finder.getResult(i));
            }
        }

        state = Renderer.getInstance().begin();
        for (int i = 0; i < state.getNumTrackableResults(); i++) {
            TrackableResult result = state.getTrackableResult(i);
            ImageTarget trackable = (ImageTarget) result.getTrackable();
            TrackingTarget target = new TrackingTarget();
            target.name = trackable.getName();
            // A 4x4 column-major GL matrix of 16 floats.
            target.pose = Tool.convertPose2GLMatrix(result.getPose()).getData();
            target.size = new PointF(trackable.getSize().getData()[0], trackable.getSize().getData()[1]);
            targets.add(target);
        }
        // Nearest first: translations (0,0,3) and (0,4,0) give distances 3 and 4.
        Collections.sort(targets, Comparator.comparingDouble(TrackingManager_Vuforia::distance));
        return targets;
    }

    @Override
    public synchronized void endRendering() {
        // Ends the renderer frame only if beginRendering opened one.
        if (state != null) {
            state = null;
            Renderer.getInstance().end();
        }
    }

    @Override
    public synchronized VideoBackgroundInfo getVideoBackgroundInfo() {
        if (!tracking) {
            return null;
        }
        VideoBackgroundInfo info = new VideoBackgroundInfo();
        info.imageSize = toPoint(Renderer.getInstance().getVideoBackgroundTextureInfo().getImageSize());
        info.textureSize = toPoint(Renderer.getInstance().getVideoBackgroundTextureInfo().getTextureSize());
        // Near and far clip planes at 0.01 and 100, in the units of the targets' poses.
        info.projection = Tool.getProjectionGL(CameraDevice.getInstance().getCameraCalibration(), 0.01f, 100.0f).getData();
        return info;
    }

    @Override
    public synchronized boolean updateVideoBackgroundTexture(int textureId) {
        // The camera image can be copied only inside an open renderer frame.
        if (state == null) {
            return false;
        }
        Renderer.getInstance().setVideoBackgroundTexture(new GLTextureData(textureId));
        return Renderer.getInstance().updateVideoBackgroundTexture();
    }

    private ObjectTracker getTracker() {
        return TrackerManager.getInstance().getTracker(ObjectTracker.getClassType());
    }

    private static Point toPoint(Vec2I vector) {
        return new Point(vector.getData()[0], vector.getData()[1]);
    }

    /// Distance from the camera: the length of the pose's translation
    private static double distance(TrackingTarget target) {
        // Elements 12 to 14 of a column-major matrix are the translation x, y and z.
        return Math.sqrt(target.pose[12] * target.pose[12] + target.pose[13] * target.pose[13] + target.pose[14] * target.pose[14]);
    }
}
