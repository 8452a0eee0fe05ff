package com.vuforia;

import android.util.Log;

/**
 * Stand-in for Vuforia's camera: it sees StandInScene and logs its torch and focus under the tag
 * "Vuforia".
 */
public class CameraDevice {
    public static class CAMERA_DIRECTION {
        public static final int CAMERA_DIRECTION_BACK = 1;
    }

    public static class FOCUS_MODE {
        public static final int FOCUS_MODE_TRIGGERAUTO = 1;
    }

    static volatile CameraDevice instance = new CameraDevice();

    private boolean opened = false;
    private boolean started = false;
    private boolean torch = false;

    public static CameraDevice getInstance() {
        return instance;
    }

    /**
     * The direction is ignored here; opening succeeds whenever StandInScene reports the camera
     * available, unlike Vuforia, which opens the camera asked for.
     */
    public boolean init(int direction) {
        opened = StandInScene.isCameraAvailable();
        return opened;
    }

    public boolean deinit() {
        stop();
        opened = false;
        return true;
    }

    public boolean start() {
        started = opened;
        return started;
    }

    public boolean stop() {
        setFlashTorchMode(false);
        started = false;
        return true;
    }

    public boolean setFlashTorchMode(boolean on) {
        if (!started || torch == on) {
            return started;
        }
        torch = on;
        Log.i("Vuforia", on ? "torch on" : "torch off");
        return true;
    }

    public boolean setFocusMode(int mode) {
        if (started && mode == FOCUS_MODE.FOCUS_MODE_TRIGGERAUTO) {
            Log.i("Vuforia", "focus triggered");
        }
        return started;
    }

    public CameraCalibration getCameraCalibration() {
        return new CameraCalibration();
    }

    boolean isStarted() {
        return started;
    }
}
