package com.vuforia;

/**
 * Stand-in for Vuforia's three-float vector.
 */
public class Vec3F {
    private final float[] data;

    Vec3F(float x, float y, float z) {
        data = new float[]{x, y, z};
    }

    public float[] getData() {
        return data;
    }
}
