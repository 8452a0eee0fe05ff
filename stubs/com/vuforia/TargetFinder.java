package com.vuforia;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Vuforia's cloud recognition: while recognition runs, each picture in StandInScene
 * that is not tracked yet is a result.
 */
public class TargetFinder {
    public static final int INIT_DEFAULT = 0;
    public static final int INIT_SUCCESS = 2;
    public static final int UPDATE_NO_MATCH = 0;
    public static final int UPDATE_RESULTS_AVAILABLE = 2;

    private final ObjectTracker tracker;
    private final List<TargetSearchResult> results = new ArrayList<>();
    private int initState = INIT_DEFAULT;
    private boolean recognizing = false;

    TargetFinder(ObjectTracker tracker) {
        this.tracker = tracker;
    }

    public boolean startInit() {
        initState = INIT_SUCCESS;
        return true;
    }

    /**
     * Empty here because startInit succeeds at once; Vuforia's blocks until initialisation ends.
     */
    public void waitUntilInitFinished() {
    }

    public int getInitState() {
        return initState;
    }

    public void deinit() {
        recognizing = false;
        initState = INIT_DEFAULT;
    }

    public boolean startRecognition() {
        recognizing = true;
        return true;
    }

    public boolean stopRecognition() {
        recognizing = false;
        return true;
    }

    public int updateSearchResults() {
        results.clear();
        if (recognizing && tracker.started && CameraDevice.getInstance().isStarted()) {
            for (String name : StandInScene.pictures().keySet()) {
                if (!tracker.trackables.containsKey(name)) {
                    results.add(new TargetSearchResult(name));
                }
            }
        }
        return results.isEmpty() ? UPDATE_NO_MATCH : UPDATE_RESULTS_AVAILABLE;
    }

    public int getResultCount() {
        return results.size();
    }

    public TargetSearchResult getResult(int index) {
        return results.get(index);
    }

    /// The picture's size is that in the scene when it was recognised
    public ImageTarget enableTracking(TargetSearchResult result) {
        float[] picture = StandInScene.pictures().get(result.getTargetName());
        if (picture == null) {
            return null;
        }
        ImageTarget target = new ImageTarget(result.getTargetName(), new Vec3F(picture[0], picture[1], 0.0f));
        tracker.trackables.put(target.getName(), target);
        return target;
    }
}
