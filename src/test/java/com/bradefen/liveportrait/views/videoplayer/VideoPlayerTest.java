/*
 * Runs the app under Robolectric and reaches the fragment's private videoPlayer by reflection. A
 * local HTTP server answers for the app, because Constants.apiURL is pointed at it. The server
 * answers /media/<name> with JSON whose video_url names <name>.mp4, and sends each body in two
 * halves. For slow.mp4 it waits on the secondHalf latch between the halves, so the first test can
 * watch the download stop at 50% and then let it finish. The second test asks for a video the
 * server does not have and expects the player to end in ERROR with an alert.
 */
package com.bradefen.liveportrait.views.videoplayer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bradefen.liveportrait.AppHarness;
import com.bradefen.liveportrait.Constants;
import com.bradefen.liveportrait.LivePortraitActivity;
import com.bradefen.liveportrait.R;
import com.bradefen.liveportrait.views.ARFragment;
import com.bradefen.liveportrait.views.videoplayer.VideoPlayer.MEDIA_STATE;
import com.sun.net.httpserver.HttpServer;
import com.vuforia.StandInScene;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerTest {
    /**
     * Counted down once by the first test to release slow.mp4, and again in tearDown so that no
     * handler stays blocked; counting down at zero does nothing.
     */
    private final CountDownLatch secondHalf = new CountDownLatch(1);
    private HttpServer server;
    private LivePortraitActivity activity;
    private ARFragment fragment;
    private VideoPlayer player;

    @Before
    public void setUp() throws Exception {
        activity = AppHarness.start();
        fragment = AppHarness.fragment(activity);
        // The field is read by name, so renaming videoPlayer in ARFragment breaks this at run
        // time, not at compile time.
        Field field = ARFragment.class.getDeclaredField("videoPlayer");
        field.setAccessible(true);
        player = (VideoPlayer) field.get(fragment);

        // Media info for any name; video "slow" sends its second half when let, others are missing.
        server = HttpServer.create(new InetSocketAddress(0), 0);
        // Port 0 lets the system pick a free port, so the URL can only be built after create has
        // bound the socket.
        String url = "http://localhost:" + server.getAddress().getPort() + "/";
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            boolean info = path.startsWith("/media/");
            // For a request to /media/slow, substring(7) drops "/media/" and the body is
            // {"video_url":"<url>slow.mp4"}; any other path gets 2000 zero bytes.
            byte[] body = info ? ("{\"video_url\":\"" + url + path.substring(7) + ".mp4\"}").getBytes() : new byte[2000];
            // Only media info and slow.mp4 get 200; a path like /missing.mp4 gets 404 but still
            // carries the 2000-byte body.
            exchange.sendResponseHeaders(info || path.equals("/slow.mp4") ? 200 : 404, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                // Half of the 2000 bytes is 1000, which is why the test waits for the progress bar
                // to read 50.
                out.write(body, 0, body.length / 2);
                out.flush();
                if (path.equals("/slow.mp4")) secondHalf.await();
                out.write(body, body.length / 2, body.length - body.length / 2);
            } catch (InterruptedException ignored) {
            }
        });
        // A cached pool keeps a slow.mp4 handler blocked on the latch from holding up other
        // requests.
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        // This is a static value, so every test after setUp sends the app's requests to this
        // server.
        Constants.apiURL = url;
    }

    @After
    public void tearDown() {
        // Releases the latch before stopping, so a handler still waiting on it can return.
        secondHalf.countDown();
        server.stop(0);
        // StandInScene is static; clearing it keeps this test's picture out of the next test.
        StandInScene.clear();
    }

    @Test
    public void loadsWithProgressThenPlaysPausesAndSeeks() {
        StandInScene.place("slow", 1, 1, 2);
        ProgressBar loading = activity.findViewById(R.id.video_loading_progress);
        // Frames are drawn inside the wait so that tracking runs and recognises the picture while
        // the download proceeds.
        AppHarness.waitFor(() -> {
            AppHarness.frame(fragment);
            return loading.getProgress() == 50;
        });
        // The player is still LOADING because the second half of slow.mp4 is held back.
        assertEquals(MEDIA_STATE.LOADING, player.getStatus());

        secondHalf.countDown();
        AppHarness.waitFor(() -> player.getStatus() == MEDIA_STATE.PLAYING);
        AppHarness.frame(fragment);
        assertEquals("0:10", ((TextView) activity.findViewById(R.id.video_duration)).getText().toString());

        fragment.onPausePlay();
        int position = player.getCurrentPosition();
        // Advances the paused main looper by one second; a paused player must not move.
        idle(1000);
        assertEquals(MEDIA_STATE.PAUSED, player.getStatus());
        assertEquals(position, player.getCurrentPosition());
        fragment.onPausePlay();
        idle(1000);
        assertEquals(MEDIA_STATE.PLAYING, player.getStatus());
        // After the pause is resumed, one more second of looper time moves the position forward by
        // exactly 1000 ms.
        assertEquals(position + 1000, player.getCurrentPosition());

        SeekBar seekBar = activity.findViewById(R.id.video_progress);
        // Touching the seek bar pauses playback until the touch ends.
        fragment.onStartTrackingTouch(seekBar);
        assertEquals(MEDIA_STATE.PAUSED, player.getStatus());
        fragment.onProgressChanged(seekBar, 50, true);
        fragment.onStopTrackingTouch(seekBar);
        // Idling for zero time runs the tasks already queued without advancing the clock.
        idle(0);
        assertEquals(MEDIA_STATE.PLAYING, player.getStatus());
        // With the 0:10 duration asserted above, seek-bar progress 50 is expected to land on 5000
        // ms.
        assertEquals(5000, player.getCurrentPosition());
    }

    @Test
    public void failedDownloadEndsInErrorAndItsMessage() {
        StandInScene.place("missing", 1, 1, 2);
        AppHarness.frame(fragment);
        // The media info for "missing" succeeds, but its missing.mp4 gets a 404, and that failure
        // must turn into ERROR.
        AppHarness.waitFor(() -> player.getStatus() == MEDIA_STATE.ERROR);
        AppHarness.frame(fragment);
        assertEquals("There was a problem downloading the video", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    /**
     * Moves Robolectric's main looper clock forward by ms and runs every task due by then.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
