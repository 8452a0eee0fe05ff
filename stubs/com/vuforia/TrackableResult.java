package com.vuforia;

/**
 * Stand-in for Vuforia's trackable result: a tracked picture and its pose in this frame.
 */
public class TrackableResult {
    private final Trackable trackable;
    private final Matrix34F pose;

    TrackableResult(Trackable trackable, Matrix34F pose) {
        this.trackable = trackable;
        this.pose = pose;
    }

    public Trackable getTrackable() {
        return trackable;
    }

    public Matrix34F getPose() {
        return pose;
    }
}
