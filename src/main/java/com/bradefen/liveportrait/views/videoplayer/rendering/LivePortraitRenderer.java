package com.bradefen.liveportrait.views.videoplayer.rendering;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.view.View;

import com.bradefen.liveportrait.control.tracking.TrackingManager;
import com.bradefen.liveportrait.views.videoplayer.VideoPlayer;

import java.util.Arrays;
import java.util.List;

/**
 * Draws the camera background, the scanner, the video on a target with its smoke, and the
 * fullscreen video. All methods run on the GL thread.
 */
public class LivePortraitRenderer {
    private static final List<String> attribs = Arrays.asList("vertexPosition", "vertexTexCoord");
    private static final List<String> uniforms = Arrays.asList("modelViewProjectionMatrix", "texSampler", "color");
    // Share of the tint colour in the blurred background
    private static final float tintStrength = 0.75f;
    // Scanner side as a share of the smaller view side
    private static final float scannerSize = 0.6f;
    // Pixels kept free around the fullscreen video
    private static final int fullScreenMargin = 20;

    private TrackingManager trackingManager;
    private boolean initialized = false;
    private Point viewSize = new Point(0, 0);
    private float[] projection = new float[16];
    private float[] identity = new float[16];
    private float[] mvp = new float[16];

    private Shader backgroundShader;
    private Shader videoShader;
    private Shader maskShader;
    private int backgroundTextureID;
    private int videoTextureID;
    private int scannerTextureID;
    private int smokeTextureID;
    // The player that got the current video texture
    private VideoPlayer surfacePlayer;

    private VideoBackgroundMesh backgroundMesh = new VideoBackgroundMesh();
    private VideoQuadMesh targetVideoMesh = new VideoQuadMesh();
    private VideoQuadMesh fullScreenVideoMesh = new VideoQuadMesh();
    private ScalableQuadMesh maskMesh = new ScalableQuadMesh();

    public LivePortraitRenderer(TrackingManager trackingManager) {
        this.trackingManager = trackingManager;
        Matrix.setIdentityM(identity, 0);
    }

    /// Called when the GL context is (re)created: every GL object is made again
    public void initRendering(Context context) {
        backgroundShader = loadShader(context, "shaders/background.frag");
        videoShader = loadShader(context, "shaders/video.frag");
        maskShader = loadShader(context, "shaders/mask.frag");

        backgroundTextureID = createTexture(GLES20.GL_TEXTURE_2D);
        videoTextureID = createTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES);
        scannerTextureID = loadTexture(context, "textures/scanner.png");
        smokeTextureID = loadTexture(context, "textures/smoke.png");
        surfacePlayer = null;

        GLES20.glDisable(GLES20.GL_DEPTH_TEST);
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
        initialized = true;
    }

    public void updateViewSize(Point size, int rotation) {
        viewSize = size;
    }

    /// Prepares a frame; false while nothing can be drawn yet
    public boolean setupRendering(Context context) {
        TrackingManager.VideoBackgroundInfo info = trackingManager.getVideoBackgroundInfo();
        if (!initialized || info == null) {
            return false;
        }
        backgroundMesh.update(context, info);
        projection = info.projection;
        GLES20.glViewport(0, 0, viewSize.x, viewSize.y);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        return true;
    }

    public void renderVideoBackground() {
        drawVideoBackground(Color.BLACK, 0.0f);
    }

    /// Camera image tinted with the colour, as behind the menu or a fullscreen video
    public void renderVideoBackground(int color) {
        drawVideoBackground(color, tintStrength);
    }

    private void drawVideoBackground(int color, float strength) {
        trackingManager.updateVideoBackgroundTexture(backgroundTextureID);
        draw(backgroundShader, backgroundMesh, GLES20.GL_TEXTURE_2D, backgroundTextureID, identity,
                Color.red(color) / 255.0f, Color.green(color) / 255.0f, Color.blue(color) / 255.0f, strength);
    }

    /// Square scanner frame in the middle of the view
    public void renderScanner(float alpha) {
        float side = scannerSize * Math.min(viewSize.x, viewSize.y);
        maskMesh.scale(side / viewSize.x, side / viewSize.y);
        draw(maskShader, maskMesh, GLES20.GL_TEXTURE_2D, scannerTextureID, identity, 1, 1, 1, alpha);
    }

    public void renderVideoOnTarget(TrackingManager.TrackingTarget target, VideoPlayer player, float alpha) {
        if (!updateVideo(player)) {
            return;
        }
        targetVideoMesh.fillVideoOnTarget(player, target.size);
        targetVideoMesh.updateTexCoords(player);
        Matrix.multiplyMM(mvp, 0, projection, 0, target.pose, 0);
        draw(videoShader, targetVideoMesh, GLES11Ext.GL_TEXTURE_EXTERNAL_OES, videoTextureID, mvp, 1, 1, 1, alpha);
    }

    public void renderSmoke(TrackingManager.TrackingTarget target, float alpha) {
        maskMesh.scale(0.5f * target.size.x, 0.5f * target.size.y);
        Matrix.multiplyMM(mvp, 0, projection, 0, target.pose, 0);
        draw(maskShader, maskMesh, GLES20.GL_TEXTURE_2D, smokeTextureID, mvp, 1, 1, 1, alpha);
    }

    /// Video fitted into the camera view, in view coordinates
    public void renderVideoFullScreen(VideoPlayer player, View cameraView, float alpha) {
        if (!updateVideo(player)) {
            return;
        }
        fullScreenVideoMesh.fitVideoOnTarget(player, new Point(cameraView.getWidth(), cameraView.getHeight()), fullScreenMargin);
        fullScreenVideoMesh.updateTexCoords(player);
        draw(videoShader, fullScreenVideoMesh, GLES11Ext.GL_TEXTURE_EXTERNAL_OES, videoTextureID, identity, 1, 1, 1, alpha);
    }

    /// Hands the video texture to the player once and takes its latest frame; false without a video
    private boolean updateVideo(VideoPlayer player) {
        if (!player.isPlaying()) {
            return false;
        }
        if (player != surfacePlayer && player.setupSurfaceTexture(videoTextureID)) {
            surfacePlayer = player;
        }
        player.updateVideoData();
        return true;
    }

    private void draw(Shader shader, QuadMesh mesh, int textureTarget, int textureID, float[] matrix,
                      float red, float green, float blue, float alpha) {
        shader.bind();
        GLES20.glVertexAttribPointer(shader.getAttrib("vertexPosition"), 3, GLES20.GL_FLOAT, false, 0, mesh.mOrthoQuadVertices);
        GLES20.glVertexAttribPointer(shader.getAttrib("vertexTexCoord"), 2, GLES20.GL_FLOAT, false, 0, mesh.mOrthoQuadTexCoords);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(textureTarget, textureID);
        GLES20.glUniform1i(shader.getUniform("texSampler"), 0);
        GLES20.glUniformMatrix4fv(shader.getUniform("modelViewProjectionMatrix"), 1, false, matrix, 0);
        GLES20.glUniform4f(shader.getUniform("color"), red, green, blue, alpha);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        shader.unbind();
    }

    /// All shaders share the quad vertex shader
    private Shader loadShader(Context context, String fragmentShader) {
        Shader shader = new Shader();
        shader.load(context, "shaders/quad.vert", fragmentShader, attribs, uniforms);
        return shader;
    }

    private int createTexture(int textureTarget) {
        int[] id = new int[1];
        GLES20.glGenTextures(1, id, 0);
        GLES20.glBindTexture(textureTarget, id[0]);
        GLES20.glTexParameteri(textureTarget, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(textureTarget, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(textureTarget, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(textureTarget, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        return id[0];
    }

    /// Single channel image from the assets as a luminance texture; 0 when it cannot be read
    private int loadTexture(Context context, String fileName) {
        Texture texture = Texture.loadTextureFromApk(fileName, context.getAssets());
        if (texture == null) {
            return 0;
        }
        texture.mTextureID[0] = createTexture(GLES20.GL_TEXTURE_2D);
        // One byte a pixel: rows are not padded to four bytes
        GLES20.glPixelStorei(GLES20.GL_UNPACK_ALIGNMENT, 1);
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_LUMINANCE, texture.mWidth, texture.mHeight, 0,
                GLES20.GL_LUMINANCE, GLES20.GL_UNSIGNED_BYTE, texture.mData);
        return texture.mTextureID[0];
    }
}
