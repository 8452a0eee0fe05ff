package com.vuforia;

/**
 * Stand-in for Vuforia's GL texture handle.
 */
public class GLTextureData {
    final int textureId;

    public GLTextureData(int textureId) {
        this.textureId = textureId;
    }
}
