package com.bradefen.liveportrait.views.videoplayer.rendering;

import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

import com.bradefen.liveportrait.control.tracking.TrackingManager;

/// Geometry that covers the whole screen at the z position
/// of the background camera plane to draw the ortho video on.
class VideoBackgroundMesh extends QuadMesh {
    // Video size and orientation for the last generated mesh
    private Point videoSize = new Point(0, 0);
    /**
     * -1 matches no Surface.ROTATION_* value, so the first update always builds coordinates.
     */
    private int orientation = -1;   // unknown

    /// Update if orientation or video input size changes
    void update(Context context, TrackingManager.VideoBackgroundInfo info) {
        // Stays ROTATION_0 (portrait) when no window manager or display is available.
        int rotation = Surface.ROTATION_0;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null) {
            Display display = windowManager.getDefaultDisplay();
            if (display != null) {
                rotation = display.getRotation();
            }
        }
        // As long as nothing changes reuse the current mesh
        if (!videoSize.equals(info.imageSize) || this.orientation != rotation) {
            // Keeps the caller's Point object, not a copy. If that object is changed in place
            // later, no change is seen here.
            this.videoSize = info.imageSize;
            this.orientation = rotation;

            // Generate quad covering viewport
            if (info.imageSize.x > 0 && info.imageSize.y > 0) {
                // compute ratio only once
                float videoWOnTextW = (float) info.imageSize.x / info.textureSize.x;
                // Gives the part of the texture the image fills. For example, a 640x480 image in a
                // 1024x512 texture gives 0.625 x 0.9375.
                float videoHOnTextH = (float) info.imageSize.y / info.textureSize.y;

                // Each case permutes the same four corners so the image appears upright for that
                // display rotation. The vertex order is always top left, bottom left, top right,
                // bottom right.
                switch (orientation) {
                    case Surface.ROTATION_90:
                        mOrthoQuadTexCoords = fillBuffer(new float[]{
                                0.0f, videoHOnTextH,// top left
                                0.0f, 0.0f,// bottom left
                                videoWOnTextW, videoHOnTextH,// top right
                                videoWOnTextW, 0.0f// bottom right
                        });
                        break;
                    case Surface.ROTATION_180:
                        mOrthoQuadTexCoords = fillBuffer(new float[]{
                                0.0f, 0.0f,// top left
                                videoWOnTextW, 0.0f,// bottom left
                                0.0f, videoHOnTextH,// top right
                                videoWOnTextW, videoHOnTextH// bottom right
                        });
                        break;
                    case Surface.ROTATION_270:
                        mOrthoQuadTexCoords = fillBuffer(new float[]{
                                videoWOnTextW, 0.0f,// top left
                                videoWOnTextW, videoHOnTextH,// bottom left
                                0.0f, 0.0f,// top right
                                0.0f, videoHOnTextH// bottom right
                        });
                        break;
                    case Surface.ROTATION_0:
                    default: // Use default as portrait
                        mOrthoQuadTexCoords = fillBuffer(new float[]{
                                videoWOnTextW, videoHOnTextH,// top left
                                0.0f, videoHOnTextH,// bottom left
                                videoWOnTextW, 0.0f,// top right
                                0.0f, 0.0f// bottom right
                        });
                        break;
                }
            }
        }
    }
}
