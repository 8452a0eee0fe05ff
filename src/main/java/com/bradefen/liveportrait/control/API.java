/*
 * Fetches a target's media info as a blocking HTTP GET of Constants.apiURL + "media/" + the
 * encoded name and parses the JSON body into a MediaInfo. The single enum instance holds a user
 * agent that init sets to the package name; requests made before init go without it. A non-200
 * status or a body that is not JSON comes out as an IOException naming the target.
 */
package com.bradefen.liveportrait.control;

import android.content.Context;
import android.net.Uri;

import com.bradefen.liveportrait.Constants;
import com.bradefen.liveportrait.control.mediainfo.MediaInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Client of the media server at Constants.apiURL.
 */
public enum API {
    INSTANCE;

    /**
     * Milliseconds, used for both connecting and reading.
     */
    private static final int TIMEOUT = 10000;

    private String userAgent;

    public void init(Context context) {
        userAgent = context.getPackageName();
    }

    /**
     * Blocking; call it off the main thread.
     */
    public MediaInfo getMediaInfo(String name) throws IOException {
        // Uri.encode keeps the name a single path segment; for example "a b/c" becomes
        // "a%20b%2Fc".
        HttpURLConnection connection = (HttpURLConnection) new URL(Constants.apiURL + "media/" + Uri.encode(name)).openConnection();
        connection.setConnectTimeout(TIMEOUT);
        connection.setReadTimeout(TIMEOUT);
        if (userAgent != null) connection.setRequestProperty("User-Agent", userAgent);
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
                throw new IOException("Media info of " + name + ": HTTP " + connection.getResponseCode());
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) out.write(buffer, 0, read);
            // The whole body is buffered in memory and decoded as UTF-8 before it is parsed.
            return new MediaInfo(new JSONObject(out.toString("UTF-8")));
        } catch (JSONException e) {
            throw new IOException("Media info of " + name + " is not JSON", e);
        } finally {
            // Runs on success and on every exception, so the connection is released either way.
            connection.disconnect();
        }
    }
}
