package com.vuforia;

/**
 * Stand-in for Vuforia's 4x4 matrix.
 */
public class Matrix44F {
    private final float[] data;

    Matrix44F(float[] data) {
        this.data = data;
    }

    public float[] getData() {
        return data;
    }
}
