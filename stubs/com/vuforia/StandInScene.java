package com.vuforia;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Part of the stand-in for the Vuforia engine, not of the engine itself: what a run or test puts
 * before the stand-in camera. Each picture faces the camera, centred, at its distance.
 */
public class StandInScene {
    private static final Map<String, float[]> pictures = new LinkedHashMap<>();
    private static boolean cameraAvailable = true;

    public static synchronized void place(String name, float width, float height, float distance) {
        pictures.put(name, new float[]{width, height, distance});
    }

    public static synchronized void remove(String name) {
        pictures.remove(name);
    }

    public static synchronized void clear() {
        pictures.clear();
        cameraAvailable = true;
    }

    /// A camera that another app holds cannot be opened
    public static synchronized void setCameraAvailable(boolean available) {
        cameraAvailable = available;
    }

    static synchronized Map<String, float[]> pictures() {
        return new LinkedHashMap<>(pictures);
    }

    static synchronized boolean isCameraAvailable() {
        return cameraAvailable;
    }
}
