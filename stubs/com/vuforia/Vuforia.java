package com.vuforia;

/**
 * Stand-in for the Vuforia engine's entry point, which is not served here. It starts at once and
 * gives a fresh camera and tracker manager on each start.
 */
public class Vuforia {
    static float viewAspect = 1.0f;

    /// Start progress in percent, negative on failure
    public static int init() {
        deinit();
        return 100;
    }

    public static void deinit() {
        CameraDevice.instance = new CameraDevice();
        TrackerManager.instance = new TrackerManager();
    }

    public static void onSurfaceChanged(int width, int height) {
        if (width > 0 && height > 0) {
            viewAspect = (float) width / height;
        }
    }
}
