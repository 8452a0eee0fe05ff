package com.bradefen.liveportrait.control.tracking;

import android.app.Activity;
import android.graphics.Point;
import android.graphics.PointF;

import java.util.List;

/**
 * Camera, recognition of pictures and tracking of the recognised ones, over a tracking engine.
 */
public abstract class TrackingManager {

    public enum ERROR_CODE {
        NONE, NETWORK, INITIALIZATION, CAMERA_PERMISSION
    }

    /**
     * A target seen in one frame. Each frame makes new objects; two targets with the same name are
     * equal.
     */
    public static class TrackingTarget {
        public String name;
        // Column-major model-view matrix
        public float[] pose;
        public PointF size;

        @Override
        public boolean equals(Object o) {
            return o instanceof TrackingTarget && name != null && name.equals(((TrackingTarget) o).name);
        }

        @Override
        public int hashCode() {
            return name != null ? name.hashCode() : 0;
        }
    }

    public static class VideoBackgroundInfo {
        public Point imageSize;
        public Point textureSize;
        // Column-major projection matrix for the targets' poses
        public float[] projection;
    }

    /// Called off the main thread
    public abstract ERROR_CODE initialize(Activity activity);

    public abstract void deinitialize();

    /// Both are harmless before initialize has finished and after it failed
    public abstract void startTracking();

    public abstract void stopTracking();

    /// Recognition of new pictures
    public abstract void startScanning();

    public abstract void stopScanning();

    public abstract void autoFocus();

    public abstract boolean isFlashEnabled();

    public abstract void enableFlash();

    public abstract void disableFlash();

    public abstract void updateViewSize(Point size, int rotation);

    /// The targets seen in this frame, nearest first; empty when none
    public abstract List<TrackingTarget> beginRendering();

    public abstract void endRendering();

    /// Null until the camera runs
    public abstract VideoBackgroundInfo getVideoBackgroundInfo();

    /// GL thread, between beginRendering and endRendering: the camera image into that GL_TEXTURE_2D
    public abstract boolean updateVideoBackgroundTexture(int textureId);
}
