/*
 * Tests the MediaInfoCache singleton against the stub server. getMediaInfo fetches a target's
 * info, records its name in history and serves the same object again until maxCacheTime has
 * passed. cacheMedia downloads a file once, reporting progress and the result on the main looper,
 * and getSize and clear report on and remove the cached files. Each test clears the shared
 * singletons first, because they keep their state from one test to the next.
 */
package com.bradefen.liveportrait.control.mediainfo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.Uri;
import android.os.Looper;

import com.bradefen.liveportrait.AppHarness;
import com.bradefen.liveportrait.Constants;
import com.bradefen.liveportrait.control.history.HistoryManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MediaInfoCacheTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final MediaInfoCache cache = MediaInfoCache.INSTANCE;

    @Before
    public void setUp() {
        // Restarts nothing if the server is up, but resets apiURL, which a test may have pointed
        // elsewhere.
        AppHarness.startServer();
        HistoryManager.INSTANCE.init(context);
        // init comes before clear so the history manager has loaded its storage before it is
        // emptied.
        HistoryManager.INSTANCE.clear(context);
        cache.clear(context);
    }

    @After
    public void tearDown() {
        // Restores the cache time and server URL that the first test changes.
        Constants.maxCacheTime = 5000;
        AppHarness.startServer();
    }

    @Test
    public void fetchesMediaInfoFromServerAndReusesItWithinMaxCacheTime() {
        MediaInfo info = cache.getMediaInfo("portrait").blockingFirst();
        assertEquals("Portrait", info.title);
        assertEquals(Constants.apiURL + "videos/portrait.mp4", info.video_url);
        assertTrue(info.video_can_be_downloaded);
        assertEquals("studioportal", info.instagram);
        // A successful fetch also records the name in history.
        assertEquals("portrait", RuntimeEnvironment.getApplication().getSharedPreferences("history", 0).getString("names", ""));

        // With the server unreachable, a young answer is reused and an old one is fetched again.
        Constants.apiURL = "http://localhost:1/";
        // The same object comes back, so the answer was served from memory without a request.
        assertSame(info, cache.getMediaInfo("portrait").blockingFirst());
        Constants.maxCacheTime = 0;
        // With a maximum age of 0, every stored answer is too old, so a new request is made and
        // its IOException reaches the subscriber.
        cache.getMediaInfo("portrait").test().awaitDone(5, TimeUnit.SECONDS).assertError(IOException.class);
    }

    @Test
    public void cacheMediaDownloadsOnceReportsProgressAndClears() {
        String url = Constants.apiURL + "videos/portrait.mp4";
        Listener first = cache(url);
        AppHarness.waitFor(() -> first.file != null);
        // Progress is reported as a fraction from 0 up to 1.
        assertEquals(0f, first.progress.get(0), 0);
        assertEquals(1f, first.progress.get(first.progress.size() - 1), 0);
        long length = new File("stubs/media/videos/portrait.mp4").length();
        assertEquals(length, new File(first.file.getPath()).length());
        // The cache size is the byte count of the one downloaded file.
        assertEquals(length, cache.getSize(context));

        // Already cached: finishes at once, without a download.
        Listener second = cache(url);
        // Delivers the finish callback, which is posted to the main looper even when nothing is
        // downloaded.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(first.file, second.file);
        assertTrue(second.progress.isEmpty());

        cache.clear(context);
        assertEquals(0, cache.getSize(context));
        // Clearing deletes the files, not just the bookkeeping.
        assertFalse(new File(first.file.getPath()).exists());
    }

    @Test
    public void cacheMediaReportsErrorAndCachesNothing() {
        // The stub server has no such file, so the download fails.
        Listener listener = cache(Constants.apiURL + "videos/missing.mp4");
        AppHarness.waitFor(() -> listener.error != null);
        assertNull(listener.file);
        // A failed download leaves no bytes in the cache.
        assertEquals(0, cache.getSize(context));
    }

    private Listener cache(String url) {
        Listener listener = new Listener();
        cache.cacheMedia(context, url, listener);
        return listener;
    }

    /**
     * Records every callback and asserts that each one arrives on the main looper.
     */
    private static class Listener implements MediaInfoCache.MediaCacheListener {
        final List<Float> progress = new ArrayList<>();
        Uri file;
        Throwable error;

        @Override
        public void onMediaCacheFinished(String mediaUrl, Uri cacheFile) {
            assertSame(Looper.getMainLooper(), Looper.myLooper());
            file = cacheFile;
        }

        @Override
        public void onMediaCacheProgress(String mediaUrl, float value) {
            assertSame(Looper.getMainLooper(), Looper.myLooper());
            progress.add(value);
        }

        @Override
        public void onMediaCacheError(String mediaUrl, Throwable e) {
            assertSame(Looper.getMainLooper(), Looper.myLooper());
            error = e;
        }
    }
}
