package com.vuforia;

/**
 * Stand-in for Vuforia's image target: a picture and its size.
 */
public class ImageTarget extends Trackable {
    private final Vec3F size;

    ImageTarget(String name, Vec3F size) {
        super(name);
        this.size = size;
    }

    public Vec3F getSize() {
        return size;
    }
}
