package com.bradefen.liveportrait.views.videoplayer.rendering;

import android.content.Context;
import android.opengl.GLSurfaceView;

/// GL surface for the camera image and the videos, drawn with OpenGL ES 2.
public class LivePortraitGLView extends GLSurfaceView {
    public LivePortraitGLView(Context context) {
        super(context);
    }

    /// Must be called before setRenderer
    public void init(int depth, int stencil) {
        setEGLContextClientVersion(2);
        setEGLConfigChooser(8, 8, 8, 0, depth, stencil);
    }
}
