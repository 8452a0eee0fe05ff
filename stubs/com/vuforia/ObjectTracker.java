package com.vuforia;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for Vuforia's object tracker: it tracks the pictures its target finder enabled while
 * they stay in StandInScene.
 */
public class ObjectTracker {
    final Map<String, ImageTarget> trackables = new LinkedHashMap<>();
    boolean started = false;
    private final TargetFinder targetFinder = new TargetFinder(this);

    public static int getClassType() {
        return 1;
    }

    public boolean start() {
        started = true;
        return true;
    }

    public void stop() {
        started = false;
    }

    public TargetFinder getTargetFinder() {
        return targetFinder;
    }
}
