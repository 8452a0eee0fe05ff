package com.vuforia;

import java.util.List;

/**
 * Stand-in for Vuforia's state of one camera frame.
 */
public class State {
    private final List<TrackableResult> results;

    State(List<TrackableResult> results) {
        this.results = results;
    }

    public int getNumTrackableResults() {
        return results.size();
    }

    public TrackableResult getTrackableResult(int index) {
        return results.get(index);
    }
}
