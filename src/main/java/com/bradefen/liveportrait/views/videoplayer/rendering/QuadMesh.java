package com.bradefen.liveportrait.views.videoplayer.rendering;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/// Quad covering the viewport, drawn as a triangle strip.
/// The vertex order is always top left, bottom left, top right, bottom right.
class QuadMesh {
    FloatBuffer mOrthoQuadVertices = fillBuffer(new float[]{
            -1.0f, 1.0f, 0.0f,// top left
            -1.0f, -1.0f, 0.0f,// bottom left
            1.0f, 1.0f, 0.0f,// top right
            1.0f, -1.0f, 0.0f// bottom right
    });
    FloatBuffer mOrthoQuadTexCoords = fillBuffer(new float[]{
            0.0f, 0.0f,// top left
            0.0f, 1.0f,// bottom left
            1.0f, 0.0f,// top right
            1.0f, 1.0f// bottom right
    });

    /// Direct buffer in native order, as glVertexAttribPointer needs
    FloatBuffer fillBuffer(float[] array) {
        FloatBuffer buffer = ByteBuffer.allocateDirect(4 * array.length)
                .order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(array);
        buffer.rewind();
        return buffer;
    }
}
