package com.vuforia;

/**
 * Stand-in for Vuforia's camera calibration: the stand-in camera's vertical field of view.
 */
public class CameraCalibration {
    final float fieldOfViewY = 60.0f;
}
