/*
 * Tracks a single media item through a state machine held in the volatile state field. The UI
 * thread drives load, play, pause, stop and unload. The GL thread reads the state and owns the
 * SurfaceTexture methods, which share this object's lock with the code that swaps mediaPlayer. A
 * video reaches the screen whichever comes second: prepare attaches an existing surface, or
 * setupSurfaceTexture attaches to an existing player. Download callbacks are filtered by listener
 * identity, and player callbacks stop once unload releases the player.
 */
package com.bradefen.liveportrait.views.videoplayer;

import android.app.Activity;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.opengl.Matrix;
import android.util.Log;
import android.view.Surface;

import com.bradefen.liveportrait.control.mediainfo.MediaInfoCache;

import java.io.IOException;

/**
 * Plays one video at a time. load downloads it through MediaInfoCache, then a MediaPlayer plays the
 * cached file into a SurfaceTexture on the renderer's external texture.
 */
public class VideoPlayer {

    /**
     * Flow: load sets LOADING, and a finished prepare sets READY and starts playing. From there
     * the player moves between PLAYING, PAUSED, STOPPED and REACHED_END. Any failure sets ERROR,
     * and unload returns to NOT_READY.
     */
    public enum MEDIA_STATE {
        NOT_READY, READY, PLAYING, PAUSED, STOPPED, REACHED_END, LOADING, ERROR
    }

    private Activity activity;
    /**
     * Swapped and released only inside the lock, because the synchronized GL-thread methods attach
     * and detach surfaces on it.
     */
    private MediaPlayer mediaPlayer;
    private MediaInfoCache.MediaCacheListener cacheListener;
    private String mediaURL;
    // Also read on the GL thread.
    private volatile MEDIA_STATE state = MEDIA_STATE.NOT_READY;
    /**
     * Percent from 0 to 100, written from the cache's progress callback and read by pollers.
     */
    private volatile int loadingProgress = 0;
    private volatile int videoWidth = 0;
    private volatile int videoHeight = 0;

    private SurfaceTexture surfaceTexture;
    private Surface surface;
    /**
     * Set by the frame callback and cleared by updateVideoData, so each frame is copied into the
     * texture only once.
     */
    private volatile boolean frameAvailable = false;

    public void init(Activity activity) {
        this.activity = activity;
    }

    public void deinit() {
        unload();
        activity = null;
    }

    /**
     * unload runs first, so the old player is released and the old listener is disowned before the
     * new download starts.
     */
    public void load(String url) {
        unload();
        mediaURL = url;
        state = MEDIA_STATE.LOADING;
        // Each load has its own listener, so the callbacks of a download that ends after unload or
        // another load are ignored.
        cacheListener = new MediaInfoCache.MediaCacheListener() {
            @Override
            public void onMediaCacheFinished(String mediaUrl, Uri cacheFile) {
                if (this == cacheListener) {
                    loadingProgress = 100;
                    prepare(cacheFile);
                }
            }

            @Override
            public void onMediaCacheProgress(String mediaUrl, float progress) {
                // The progress is a fraction. For example, 0.456 becomes (int) 45.6, which is 45.
                if (this == cacheListener) loadingProgress = (int) (progress * 100);
            }

            @Override
            public void onMediaCacheError(String mediaUrl, Throwable error) {
                if (this == cacheListener) {
                    Log.e("LP", "Failed to download " + mediaUrl, error);
                    state = MEDIA_STATE.ERROR;
                }
            }
        };
        MediaInfoCache.INSTANCE.cacheMedia(activity, url, cacheListener);
    }

    /**
     * Runs only for the current listener. It builds the player, attaches a surface if the GL
     * thread already made one, and prepares the player asynchronously.
     */
    private void prepare(Uri cacheFile) {
        MediaPlayer player = new MediaPlayer();
        player.setOnPreparedListener(mp -> {
            videoWidth = mp.getVideoWidth();
            videoHeight = mp.getVideoHeight();
            state = MEDIA_STATE.READY;
            // Plays as soon as it is prepared, because play accepts READY.
            play();
        });
        player.setOnCompletionListener(mp -> state = MEDIA_STATE.REACHED_END);
        player.setOnErrorListener((mp, what, extra) -> {
            Log.e("LP", "Video error " + what + "/" + extra);
            state = MEDIA_STATE.ERROR;
            // Returning true marks the error as handled, so MediaPlayer does not also call the
            // completion listener and overwrite ERROR with REACHED_END.
            return true;
        });
        synchronized (this) {
            mediaPlayer = player;
            if (surface != null) player.setSurface(surface);
        }
        try {
            player.setDataSource(cacheFile.getPath());
            player.prepareAsync();
        } catch (IOException e) {
            Log.e("LP", "Failed to open " + cacheFile, e);
            state = MEDIA_STATE.ERROR;
        }
    }

    /**
     * Releasing the MediaPlayer also drops its listeners, so none of its callbacks arrive later.
     */
    public void unload() {
        cacheListener = null;
        mediaURL = null;
        state = MEDIA_STATE.NOT_READY;
        loadingProgress = 0;
        videoWidth = 0;
        videoHeight = 0;
        synchronized (this) {
            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }
    }

    public void play() {
        // Only states with a prepared player may start. From REACHED_END, MediaPlayer.start plays
        // again from the beginning.
        if (state == MEDIA_STATE.READY || state == MEDIA_STATE.PAUSED || state == MEDIA_STATE.STOPPED || state == MEDIA_STATE.REACHED_END) {
            mediaPlayer.start();
            state = MEDIA_STATE.PLAYING;
        }
    }

    public void pause() {
        if (state == MEDIA_STATE.PLAYING) {
            mediaPlayer.pause();
            state = MEDIA_STATE.PAUSED;
        }
    }

    /**
     * Rewinds and keeps the player prepared, so play() starts over. A download still running is
     * dropped, so that it does not start playing in the background.
     */
    public void stop() {
        // During LOADING there is no player to rewind, so the download is dropped instead.
        if (state == MEDIA_STATE.LOADING) {
            unload();
        } else if (isPlaying() || state == MEDIA_STATE.REACHED_END) {
            // Only PLAYING is actually running. READY and PAUSED only need the rewind.
            if (state == MEDIA_STATE.PLAYING) mediaPlayer.pause();
            mediaPlayer.seekTo(0);
            state = MEDIA_STATE.STOPPED;
        }
    }

    public void seekTo(int ms) {
        // Seeks are ignored unless a prepared player exists.
        if (isPlaying()) mediaPlayer.seekTo(ms);
    }

    public int getCurrentPosition() {
        // Returns 0 while loading, stopped, ended or failed.
        return isPlaying() ? mediaPlayer.getCurrentPosition() : 0;
    }

    public int getVideoDuration() {
        return isPlaying() ? mediaPlayer.getDuration() : 0;
    }

    public MEDIA_STATE getStatus() {
        return state;
    }

    public int getLoadingProgress() {
        return loadingProgress;
    }

    public String getCurrentMediaURL() {
        return mediaURL;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    /**
     * True for any prepared, unended player, including one that is paused. The renderer uses this
     * to decide whether to draw a video frame.
     */
    public boolean isPlaying() {
        return state == MEDIA_STATE.READY || state == MEDIA_STATE.PLAYING || state == MEDIA_STATE.PAUSED;
    }

    // GL thread
    public synchronized boolean setupSurfaceTexture(int textureId) {
        // An earlier texture is released first, so calling this again with a new texture id
        // replaces the old surface.
        releaseSurfaceTexture();
        try {
            surfaceTexture = new SurfaceTexture(textureId);
        } catch (Surface.OutOfResourcesException e) {
            Log.e("LP", "Failed to create the video surface texture", e);
            return false;
        }
        // The frame callback can arrive off the GL thread, so it only sets a volatile flag, and
        // updateVideoData does the GL work.
        surfaceTexture.setOnFrameAvailableListener(texture -> frameAvailable = true);
        surface = new Surface(surfaceTexture);
        if (mediaPlayer != null) mediaPlayer.setSurface(surface);
        return true;
    }

    public synchronized void updateVideoData() {
        if (surfaceTexture != null && frameAvailable) {
            frameAvailable = false;
            // updateTexImage must run on the thread whose GL context owns the texture, which is
            // the renderer's GL thread.
            surfaceTexture.updateTexImage();
        }
    }

    public synchronized void getSurfaceTextureTransformMatrix(float[] mtx) {
        if (surfaceTexture != null) {
            surfaceTexture.getTransformMatrix(mtx);
        } else {
            // With no texture, the identity matrix leaves the texture coordinates unchanged.
            Matrix.setIdentityM(mtx, 0);
        }
    }

    public synchronized void releaseSurfaceTexture() {
        // The player is detached before the surface is released, so it never renders into a
        // released surface.
        if (mediaPlayer != null) mediaPlayer.setSurface(null);
        if (surface != null) {
            surface.release();
            surface = null;
        }
        if (surfaceTexture != null) {
            surfaceTexture.release();
            surfaceTexture = null;
        }
        frameAvailable = false;
    }
}
