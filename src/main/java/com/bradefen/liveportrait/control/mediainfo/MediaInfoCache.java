/*
 * Holds two caches on one enum instance. getMediaInfo returns a lazy Observable that serves a
 * stored answer younger than Constants.maxCacheTime, or else fetches one through API, stores it
 * with its time and records the name in HistoryManager. cacheMedia downloads a URL on the RxJava
 * io scheduler into the cache directory's "media" folder and posts every listener callback to the
 * main thread. A request for a URL that is already downloading joins that download's listener list
 * instead of starting a second one. clear deletes the stored files and answers.
 */
package com.bradefen.liveportrait.control.mediainfo;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.bradefen.liveportrait.Constants;
import com.bradefen.liveportrait.control.API;
import com.bradefen.liveportrait.control.history.HistoryManager;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Media info answers kept for Constants.maxCacheTime ms, and media files downloaded once into the
 * app's cache folder.
 */
public enum MediaInfoCache {
    INSTANCE;

    public interface MediaCacheListener {
        void onMediaCacheFinished(String mediaUrl, Uri cacheFile);

        void onMediaCacheProgress(String mediaUrl, float progress);

        void onMediaCacheError(String mediaUrl, Throwable error);
    }

    private static final String CACHE_FOLDER = "media";
    private static final int TIMEOUT = 10000;

    /**
     * Both maps are guarded by synchronizing on mediaInfos, and mediaInfoTimes holds the fetch
     * time in ms for each key of mediaInfos.
     */
    private final Map<String, MediaInfo> mediaInfos = new HashMap<>();
    private final Map<String, Long> mediaInfoTimes = new HashMap<>();
    // Listeners of the downloads running now, by URL, so that a second request joins the first.
    private final Map<String, List<MediaCacheListener>> downloads = new HashMap<>();

    public Observable<MediaInfo> getMediaInfo(String name) {
        // Nothing runs until subscription, and each subscription runs the callable again on the
        // subscriber's scheduler; the fetch blocks, so it belongs off the main thread.
        return Observable.fromCallable(() -> {
            synchronized (mediaInfos) {
                Long time = mediaInfoTimes.get(name);
                // If maxCacheTime were 60000, an answer fetched at time 1000 would be reused up to
                // 60999 and fetched again from 61000.
                if (time != null && System.currentTimeMillis() - time < Constants.maxCacheTime)
                    return mediaInfos.get(name);
            }
            // The lock is not held during the network call, so lookups of other names proceed
            // meanwhile; two concurrent misses for one name both fetch, and the later put is kept.
            MediaInfo mediaInfo = API.INSTANCE.getMediaInfo(name);
            synchronized (mediaInfos) {
                mediaInfos.put(name, mediaInfo);
                mediaInfoTimes.put(name, System.currentTimeMillis());
            }
            // Only successful fetches reach the history: a cached answer skips this, and a failed
            // fetch throws before it.
            HistoryManager.INSTANCE.add(name);
            return mediaInfo;
        });
    }

    public void cacheMedia(Context context, String url, MediaCacheListener listener) {
        File file = getCacheFile(context, url);
        // An existing file is a finished download, because downloads write a part file and rename
        // it only when complete. The callback is still posted so it arrives asynchronously, like a
        // download's.
        if (file.exists()) {
            post(() -> listener.onMediaCacheFinished(url, Uri.fromFile(file)));
            return;
        }
        List<MediaCacheListener> listeners = new ArrayList<>();
        synchronized (downloads) {
            List<MediaCacheListener> running = downloads.get(url);
            // The new listener gets the remaining progress and the result of the running download.
            if (running != null) {
                running.add(listener);
                return;
            }
            listeners.add(listener);
            downloads.put(url, listeners);
        }
        Schedulers.io().scheduleDirect(() -> {
            try {
                download(url, file, listeners);
                // The entry is removed before the final callbacks are posted, so no listener can
                // join the list after it is iterated; a later request finds the file or starts
                // anew.
                endDownload(url);
                post(() -> {
                    for (MediaCacheListener l : listeners) l.onMediaCacheFinished(url, Uri.fromFile(file));
                });
            } catch (Exception e) {
                endDownload(url);
                post(() -> {
                    for (MediaCacheListener l : listeners) l.onMediaCacheError(url, e);
                });
            }
        });
    }

    public long getSize(Context context) {
        long size = 0;
        // listFiles gives null when the folder does not exist yet, which counts as size 0.
        File[] files = getCacheFolder(context).listFiles();
        if (files != null) {
            for (File file : files) size += file.length();
        }
        return size;
    }

    public void clear(Context context) {
        File[] files = getCacheFolder(context).listFiles();
        if (files != null) {
            for (File file : files) file.delete();
        }
        synchronized (mediaInfos) {
            mediaInfos.clear();
            mediaInfoTimes.clear();
        }
    }

    /**
     * Writes into a part file first, so an interrupted download never looks cached.
     */
    private void download(String url, File file, List<MediaCacheListener> listeners) throws IOException {
        File part = new File(file.getPath() + ".part");
        // Unlike API, this connection sets no User-Agent.
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(TIMEOUT);
        connection.setReadTimeout(TIMEOUT);
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
                throw new IOException(url + ": HTTP " + connection.getResponseCode());
            // This is -1 when the server sends no length; percent then stays 0, and only the final
            // 1 is reported.
            long length = connection.getContentLengthLong();
            long done = 0;
            int lastPercent = 0;
            progress(url, listeners, 0);
            file.getParentFile().mkdirs();
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[16384];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    done += read;
                    // Reported once per percent, so a large file does not flood the main thread.
                    int percent = length > 0 ? (int) (done * 100 / length) : 0;
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        progress(url, listeners, percent / 100f);
                    }
                }
            }
            // Checked only when the length was known.
            if (length > 0 && done != length) throw new IOException(url + ": incomplete download");
            // Sends the final 1 only if the loop did not already report it, so listeners see it
            // once.
            if (lastPercent != 100) progress(url, listeners, 1);
            if (!part.renameTo(file)) throw new IOException("Could not store " + file);
        } finally {
            // After a successful rename the part file is gone and this does nothing; otherwise it
            // removes the partial data.
            part.delete();
            connection.disconnect();
        }
    }

    private void progress(String url, List<MediaCacheListener> listeners, float progress) {
        post(() -> {
            List<MediaCacheListener> current;
            synchronized (downloads) {
                // Copied under the lock because cacheMedia may append a joining listener to this
                // same list.
                current = new ArrayList<>(listeners);
            }
            for (MediaCacheListener l : current) l.onMediaCacheProgress(url, progress);
        });
    }

    private void endDownload(String url) {
        synchronized (downloads) {
            downloads.remove(url);
        }
    }

    private void post(Runnable runnable) {
        // Every listener callback runs on the main thread, whatever thread posts it.
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    private File getCacheFolder(Context context) {
        return new File(context.getCacheDir(), CACHE_FOLDER);
    }

    /**
     * One file per URL: the hash tells URLs apart, the last path segment keeps the extension.
     */
    private File getCacheFile(Context context, String url) {
        String name = Uri.parse(url).getLastPathSegment();
        // For example, ".../v/clip.mp4" is stored as the URL's hash in hex + "_clip.mp4", and a
        // URL without a path segment ends in "_media".
        return new File(getCacheFolder(context), Integer.toHexString(url.hashCode()) + "_" + (name != null ? name : "media"));
    }
}
