package com.vuforia;

/**
 * Stand-in for Vuforia's two-int vector.
 */
public class Vec2I {
    private final int[] data;

    Vec2I(int x, int y) {
        data = new int[]{x, y};
    }

    public int[] getData() {
        return data;
    }
}
