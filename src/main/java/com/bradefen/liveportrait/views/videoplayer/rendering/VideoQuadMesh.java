/*
 * Sizes a quad for a video and computes its texture coordinates in two modes. fillVideoOnTarget
 * scales the quad to the whole target and crops the texture to keep the video's aspect ratio.
 * fitVideoOnTarget keeps the full texture and shrinks the quad to fit inside the surface minus a
 * margin. Both methods cache the last video and target size in the same fields and skip all work
 * when neither has changed. Neither method sets the buffer; updateTexCoords must be called
 * afterwards to pass rawTexCoords through the player's current matrix into mOrthoQuadTexCoords.
 */
package com.bradefen.liveportrait.views.videoplayer.rendering;

import android.graphics.Point;
import android.graphics.PointF;
import android.util.Log;

import com.bradefen.liveportrait.views.videoplayer.VideoPlayer;

class VideoQuadMesh extends ScalableQuadMesh {
    // Video and target size for the last generated mesh
    private PointF videoSize = new PointF(0, 0);
    private PointF targetSize = new PointF(0, 0);
    /**
     * Starts as all zeros, so every corner samples the same point until one of the two fitting
     * methods has run.
     */
    private float[] rawTexCoords = new float[8];
    // video<=>surface
    private float[] videoMatrix = new float[16];

    ///fill渲染时，需填充整个显示区域，超出部分按比例裁剪
    void fillVideoOnTarget(VideoPlayer player, PointF targetSize) {
        PointF videoSize = new PointF(player.getVideoWidth(), player.getVideoHeight());
        if (!this.videoSize.equals(videoSize) || !this.targetSize.equals(targetSize)) {
            this.videoSize = videoSize;
            this.targetSize = targetSize;

            scale(0.5f * this.targetSize.x, 0.5f * this.targetSize.y);
            float viewRatio = this.videoSize.x / this.videoSize.y;
            float surfaceRatio = this.targetSize.x / this.targetSize.y;
            boolean isVideoWider = surfaceRatio < viewRatio;
            float left = 0, right = 0, top = 0, bottom = 0;
            if (isVideoWider) {
                // crop horizontally
                float offset = (0.5f * surfaceRatio / viewRatio);
                left = 0.5f - offset;
                right = 0.5f + offset;
                top = 0.0f;
                bottom = 1.0f;
            } else {
                // crop vertically
                float offset = (0.5f * viewRatio / surfaceRatio);
                top = 0.5f - offset;
                bottom = 0.5f + offset;
                left = 0.0f;
                right = 1.0f;
            }
            rawTexCoords = new float[]{
                left, top,// top left
                left, bottom,// bottom left
                right, top,// top right
                right, bottom// bottom right
            };
        }
    }



    ///fit渲染时，在预留边距后的区域内按比例完整显示
    void fitVideoOnTarget(VideoPlayer player, Point surfaceSize, int margin) {
        PointF videoSize = new PointF(player.getVideoWidth(), player.getVideoHeight());
        PointF newSurfaceSize = new PointF(surfaceSize.x, surfaceSize.y);
        PointF targetSize = new PointF(surfaceSize.x - margin * 2, surfaceSize.y - margin * 2);
        if (!this.videoSize.equals(videoSize) || !this.targetSize.equals(targetSize)) {
            this.videoSize = videoSize;
            this.targetSize = targetSize;
            Log.d("LP", String.format("Fitting video %fx%f on surface %fx%f with real size %fx%f",
                    this.videoSize.x, this.videoSize.y,
                    this.targetSize.x, this.targetSize.y,
                    newSurfaceSize.x, newSurfaceSize.y));
            rawTexCoords = new float[]{
                    0.0f, 0.0f,// top left
                    0.0f, 1.0f,// bottom left
                    1.0f, 0.0f,// top right
                    1.0f, 1.0f// bottom right
            };
            float viewRatio = this.videoSize.x / this.videoSize.y;
            float surfaceRatio = this.targetSize.x / this.targetSize.y;
            // Size of one pixel in units where the whole surface spans 2, so w and h below come
            // out as extents within that 2-unit span.
            float deltaX = 2.0f / newSurfaceSize.x;
            float deltaY = 2.0f / newSurfaceSize.y;
            float w = 0, h = 0;
            // Example: a 1000x2000 surface with margin 50 gives a 900x1900 target (ratio 0.474); a
            // 1.778 video takes the else branch, so w = 0.002*900 = 1.8 and h = 0.001*900/1.778 =
            // 0.506.
            if (viewRatio <= surfaceRatio) {
                w = deltaX * this.targetSize.y * viewRatio;
                h = deltaY * this.targetSize.y;
            } else {
                w = deltaX * this.targetSize.x;
                h = deltaY * this.targetSize.x / viewRatio;
            }
            //缩小至一半，后效果上才是目标大小
            scale(0.5f * w, 0.5f * h);
        }
    }

    /// Apply the current surface texture transform to the raw texture coordinates
    void updateTexCoords(VideoPlayer player) {
        player.getSurfaceTextureTransformMatrix(this.videoMatrix);
        mOrthoQuadTexCoords = fillBuffer(transformTexCoords(rawTexCoords, this.videoMatrix));
    }

    private float[] transformTexCoords(float[] raws, float[] matrix) {
        float[] topLeft = uvMultMat4f(raws[0], raws[1], matrix);
        float[] bottomLeft = uvMultMat4f(raws[2], raws[3], matrix);
        float[] topRight = uvMultMat4f(raws[4], raws[5], matrix);
        float[] bottomRight = uvMultMat4f(raws[6], raws[7], matrix);
        return new float[]{
                topLeft[0], topLeft[1],
                bottomLeft[0], bottomLeft[1],
                topRight[0], topRight[1],
                bottomRight[0], bottomRight[1]
        };
    }

    private float[] uvMultMat4f(float x, float y, float[] matrix) {
        float[] uv = new float[2];
        // Treats matrix as column-major and multiplies it by (x, y, 0, 1); the z column is skipped
        // because z is zero, so only elements 0, 1, 4, 5, 12 and 13 affect the result.
        uv[0] = x * matrix[0 + 0] + y * matrix[0 + 4] + matrix[0 + 12] * 1;
        uv[1] = x * matrix[1 + 0] + y * matrix[1 + 4] + matrix[1 + 12] * 1;
        return uv;
    }
}
