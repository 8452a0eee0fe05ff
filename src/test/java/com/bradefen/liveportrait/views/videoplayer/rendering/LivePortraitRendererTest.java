/*
 * Swaps the fragment's renderer for a subclass that writes down the name of each drawing call. The
 * test then checks, one frame at a time, which calls each screen makes. The subclass is built on
 * the fragment's own TrackingManager, taken by reflection, so it sees the same tracking state as
 * the fragment. Each override calls super, so the real drawing still happens.
 */
package com.bradefen.liveportrait.views.videoplayer.rendering;

import android.graphics.Color;
import android.view.View;

import com.bradefen.liveportrait.AppHarness;
import com.bradefen.liveportrait.control.tracking.TrackingManager;
import com.bradefen.liveportrait.views.ARFragment;
import com.bradefen.liveportrait.views.videoplayer.VideoPlayer;
import com.vuforia.StandInScene;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class LivePortraitRendererTest {
    // Draws as the app's renderer and records what each frame drew
    static class RecordingRenderer extends LivePortraitRenderer {
        /**
         * Names are appended with a trailing space in call order; frame() resets this before each
         * frame.
         */
        String drawn = "";

        RecordingRenderer(TrackingManager tracking) {
            super(tracking);
        }

        public void renderVideoBackground() {
            drawn += "background ";
            super.renderVideoBackground();
        }

        /**
         * Colours are ARGB ints, so a white tint is recorded as "tinted -1 " and a black one as
         * "tinted -16777216 ".
         */
        public void renderVideoBackground(int color) {
            drawn += "tinted " + color + " ";
            super.renderVideoBackground(color);
        }

        public void renderScanner(float alpha) {
            drawn += "scanner ";
            super.renderScanner(alpha);
        }

        public void renderVideoOnTarget(TrackingManager.TrackingTarget target, VideoPlayer player, float alpha) {
            drawn += "video ";
            super.renderVideoOnTarget(target, player, alpha);
        }

        public void renderVideoFullScreen(VideoPlayer player, View cameraView, float alpha) {
            drawn += "fullscreen ";
            super.renderVideoFullScreen(player, cameraView, alpha);
        }
    }

    private ARFragment fragment;
    private RecordingRenderer renderer;

    @After
    public void tearDown() {
        StandInScene.clear();
    }

    @Test
    public void eachScreenDrawsItsRenderPath() throws Exception {
        fragment = AppHarness.fragment(AppHarness.start());
        Field field = ARFragment.class.getDeclaredField("trackingManager");
        field.setAccessible(true);
        // The renderer is installed before onSurfaceCreated, so the GL setup runs on the recording
        // renderer rather than the one it replaces.
        renderer = new RecordingRenderer((TrackingManager) field.get(fragment));
        field = ARFragment.class.getDeclaredField("renderer");
        field.setAccessible(true);
        field.set(fragment, renderer);
        fragment.onSurfaceCreated(null, null);

        // With nothing placed in the scene, a frame shows the camera and the scanner.
        assertEquals("background scanner ", frame());

        fragment.onMenu();
        assertEquals("tinted " + Color.WHITE + " ", frame());
        fragment.onBackPressed();
        assertEquals("background scanner ", frame());

        StandInScene.place("portrait", 1.0f, 1.5f, 3.0f);
        // Recognition and the video download are asynchronous, so frames are drawn until one draws
        // the video; startsWith allows further calls after it.
        AppHarness.waitFor(() -> frame().startsWith("background video "));

        fragment.onFullScreen();
        assertEquals("tinted " + Color.BLACK + " fullscreen ", frame());
    }

    /**
     * Draws exactly one frame and returns only what that frame drew.
     */
    private String frame() {
        renderer.drawn = "";
        AppHarness.frame(fragment);
        return renderer.drawn;
    }
}
