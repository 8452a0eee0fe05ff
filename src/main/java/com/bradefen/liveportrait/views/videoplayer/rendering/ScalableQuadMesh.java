package com.bradefen.liveportrait.views.videoplayer.rendering;

/// Quad centred on the origin with a given half width and half height.
class ScalableQuadMesh extends QuadMesh {
    void scale(float halfWidth, float halfHeight) {
        mOrthoQuadVertices = fillBuffer(new float[]{
                -halfWidth, halfHeight, 0.0f,// top left
                -halfWidth, -halfHeight, 0.0f,// bottom left
                halfWidth, halfHeight, 0.0f,// top right
                halfWidth, -halfHeight, 0.0f// bottom right
        });
    }
}
