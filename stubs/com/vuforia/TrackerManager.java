package com.vuforia;

/**
 * Stand-in for Vuforia's tracker manager, with the object tracker alone.
 */
public class TrackerManager {
    static volatile TrackerManager instance = new TrackerManager();

    private ObjectTracker objectTracker;

    public static TrackerManager getInstance() {
        return instance;
    }

    /**
     * Ignores the type, which Vuforia uses to choose the tracker.
     */
    public ObjectTracker initTracker(int type) {
        objectTracker = new ObjectTracker();
        return objectTracker;
    }

    public ObjectTracker getTracker(int type) {
        return objectTracker;
    }

    public boolean deinitTracker(int type) {
        objectTracker = null;
        return true;
    }
}
