package com.vuforia;

/**
 * Stand-in for Vuforia's video background texture info: the camera image's size and that of the
 * texture it is written into.
 */
public class VideoBackgroundTextureInfo {
    private final Vec2I imageSize;
    private final Vec2I textureSize;

    VideoBackgroundTextureInfo(Vec2I imageSize, Vec2I textureSize) {
        this.imageSize = imageSize;
        this.textureSize = textureSize;
    }

    public Vec2I getImageSize() {
        return imageSize;
    }

    public Vec2I getTextureSize() {
        return textureSize;
    }
}
