/*
 * Checks the vertex and texture-coordinate buffers that VideoBackgroundMesh and VideoQuadMesh
 * build, reading their package-visible fields directly. SizedPlayer stands in for a video of a
 * given size and surface transform. Each expected value is worked out in the test from those
 * sizes.
 */
package com.bradefen.liveportrait.views.videoplayer.rendering;

import android.content.Context;
import android.graphics.Point;
import android.graphics.PointF;
import android.view.WindowManager;

import com.bradefen.liveportrait.control.tracking.TrackingManager;
import com.bradefen.liveportrait.views.videoplayer.VideoPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.FloatBuffer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MeshTest {
    static class SizedPlayer extends VideoPlayer {
        final int width, height;
        /**
         * Identity by default; a test can change entries to give the surface a flip.
         */
        final float[] transform = {1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1};

        SizedPlayer(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public int getVideoWidth() { return width; }

        public int getVideoHeight() { return height; }

        public void getSurfaceTextureTransformMatrix(float[] mtx16) { System.arraycopy(transform, 0, mtx16, 0, 16); }
    }

    @Test
    public void backgroundFollowsTheRotation() {
        Context context = RuntimeEnvironment.getApplication();
        TrackingManager.VideoBackgroundInfo info = new TrackingManager.VideoBackgroundInfo();
        info.imageSize = new Point(640, 480);
        info.textureSize = new Point(1024, 512);
        // The 640x480 camera image fills only part of the 1024x512 texture: 640/1024 = 0.625
        // across and 480/512 = 0.9375 down.
        float w = 0.625f, h = 0.9375f;
        // One row per display rotation 0 to 3, each row holding four (u,v) corners, so the corners
        // turn with the screen.
        float[][] coords = {{w, h, 0, h, w, 0, 0, 0}, {0, h, 0, 0, w, h, w, 0}, {0, 0, w, 0, 0, h, w, h}, {w, 0, w, h, 0, 0, 0, h}};
        VideoBackgroundMesh mesh = new VideoBackgroundMesh();
        for (int rotation = 0; rotation < 4; rotation++) {
            // Sets the default display's rotation before each update, so update sees each rotation
            // in turn.
            shadowOf(((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()).setRotation(rotation);
            mesh.update(context, info);
            check(mesh.mOrthoQuadTexCoords, coords[rotation]);
        }
        FloatBuffer built = mesh.mOrthoQuadTexCoords;
        mesh.update(context, info);
        // A second update with the same input must reuse the same buffer rather than allocate a
        // new one.
        assertSame(built, mesh.mOrthoQuadTexCoords);
    }

    @Test
    public void fillCropsTheVideo() {
        VideoQuadMesh mesh = new VideoQuadMesh();
        // The target's aspect is 1080/1920 = 0.5625, and the video's is 16/9, so only 0.5625/1.778
        // ≈ 0.316 of the width shows, centred: a ≈ 0.342 and b ≈ 0.658.
        float a = 0.5f - 0.5f * 0.5625f / (16f / 9f), b = 1 - a;
        mesh.fillVideoOnTarget(new SizedPlayer(1920, 1080), new PointF(1080, 1920));
        mesh.updateTexCoords(new SizedPlayer(1920, 1080));
        // Vertices are half the target size: ±540 across and ±960 up.
        check(mesh.mOrthoQuadVertices, -540, 960, 0, -540, -960, 0, 540, 960, 0, 540, -960, 0);
        check(mesh.mOrthoQuadTexCoords, a, 0, a, 1, b, 0, b, 1);

        mesh.fillVideoOnTarget(new SizedPlayer(1080, 1920), new PointF(1920, 1080));
        mesh.updateTexCoords(new SizedPlayer(1080, 1920));
        // A portrait video on a landscape target crops top and bottom instead, so a and b move to
        // the v coordinate.
        check(mesh.mOrthoQuadTexCoords, 0, a, 0, b, 1, a, 1, b);
    }

    @Test
    public void fitAndSurfaceTransform() {
        VideoQuadMesh mesh = new VideoQuadMesh();
        // With a 20 px margin each side, the video spans 1040 of 1080 px, a half-width of
        // 1040/1080 in clip space. Its height is 1040·9/16 = 585 px, a half-height of 585/1920 ≈
        // 0.305.
        float x = 1040f / 1080f, y = 1040f / 1920f * 0.5625f;
        mesh.fitVideoOnTarget(new SizedPlayer(1920, 1080), new Point(1080, 1920), 20);
        check(mesh.mOrthoQuadVertices, -x, y, 0, -x, -y, 0, x, y, 0, x, -y, 0);
        mesh.fitVideoOnTarget(new SizedPlayer(1080, 1920), new Point(1920, 1080), 20);
        check(mesh.mOrthoQuadVertices, -y, x, 0, -y, -x, 0, y, x, 0, y, -x, 0);

        SizedPlayer player = new SizedPlayer(1080, 1920);
        // In the column-major matrix, entry 5 is the v scale and entry 13 the v offset, so this
        // maps each v to 1 − v.
        player.transform[5] = -1;
        player.transform[13] = 1;
        mesh.updateTexCoords(player);
        check(mesh.mOrthoQuadTexCoords, 0, 1, 0, 0, 1, 1, 1, 0);
    }

    private static void check(FloatBuffer buffer, float... expected) {
        float[] values = new float[buffer.capacity()];
        // duplicate reads the values without moving the mesh's own buffer position; the whole
        // capacity is compared within 1e-4.
        buffer.duplicate().get(values);
        assertArrayEquals(expected, values, 1e-4f);
    }
}
