package com.vuforia;

/**
 * Stand-in for a result of Vuforia's cloud recognition.
 */
public class TargetSearchResult {
    private final String targetName;

    TargetSearchResult(String targetName) {
        this.targetName = targetName;
    }

    String getTargetName() {
        return targetName;
    }
}
