package com.vuforia;

import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Vuforia's renderer: each frame's state holds the tracked pictures that are in
 * StandInScene, and the camera image is a plain grey picture.
 */
public class Renderer {
    private static final Renderer instance = new Renderer();
    private static final int imageWidth = 640, imageHeight = 480;
    private static final int textureWidth = 1024, textureHeight = 512;

    private State state;
    private int textureId;
    private ByteBuffer image;

    public static Renderer getInstance() {
        return instance;
    }

    public synchronized State begin() {
        List<TrackableResult> results = new ArrayList<>();
        ObjectTracker tracker = TrackerManager.getInstance().getTracker(ObjectTracker.getClassType());
        if (tracker != null && tracker.started && CameraDevice.getInstance().isStarted()) {
            Map<String, float[]> pictures = StandInScene.pictures();
            for (ImageTarget target : tracker.trackables.values()) {
                float[] picture = pictures.get(target.getName());
                // The pose comes from the picture's distance alone, so it is always centred and
                // square to the camera, unlike Vuforia's tracked poses.
                if (picture != null) {
                    // Facing the camera: x right, y and z turned about the x axis
                    results.add(new TrackableResult(target, new Matrix34F(new float[]{
                            1, 0, 0, 0,
                            0, -1, 0, 0,
                            0, 0, -1, picture[2]})));
                }
            }
        }
        state = new State(results);
        return state;
    }

    public synchronized void end() {
        state = null;
    }

    public synchronized void setVideoBackgroundTexture(GLTextureData data) {
        textureId = data.textureId;
    }

    public synchronized boolean updateVideoBackgroundTexture() {
        if (state == null || !CameraDevice.getInstance().isStarted()) {
            return false;
        }
        if (image == null) {
            image = ByteBuffer.allocateDirect(textureWidth * textureHeight * 3);
            while (image.hasRemaining()) {
                image.put((byte) 0x80);
            }
            image.rewind();
        }
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGB, textureWidth, textureHeight, 0,
                GLES20.GL_RGB, GLES20.GL_UNSIGNED_BYTE, image);
        return true;
    }

    /**
     * The sizes are fixed at 640x480 in a 1024x512 texture, where Vuforia reports those of the
     * running camera.
     */
    public VideoBackgroundTextureInfo getVideoBackgroundTextureInfo() {
        return new VideoBackgroundTextureInfo(new Vec2I(imageWidth, imageHeight), new Vec2I(textureWidth, textureHeight));
    }
}
