/*
 * Keeps two boolean settings, vibration and auto fullscreen, in a private SharedPreferences file
 * named "preferences". init must run before any getter or setter, since they all use the field it
 * sets. Writes use apply, which updates memory at once and saves to disk in the background.
 */
package com.bradefen.liveportrait.control;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * User settings kept in SharedPreferences, so they survive a restart.
 */
public enum PreferenceManager {
    INSTANCE;

    private static final String PREFERENCES = "preferences";
    private static final String VIBRATION = "vibration";
    private static final String AUTO_FULLSCREEN = "auto_fullscreen";

    private SharedPreferences preferences;

    public void init(Context context) {
        // The application context is used, so the stored reference does not hold on to the passed
        // activity.
        preferences = context.getApplicationContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public boolean getVibration() {
        // Vibration stays on until the user turns it off, while auto fullscreen starts off.
        return preferences.getBoolean(VIBRATION, true);
    }

    public void setVibration(boolean vibration) {
        preferences.edit().putBoolean(VIBRATION, vibration).apply();
    }

    public boolean getAutoFullscreen() {
        return preferences.getBoolean(AUTO_FULLSCREEN, false);
    }

    public void setAutoFullscreen(boolean autoFullscreen) {
        preferences.edit().putBoolean(AUTO_FULLSCREEN, autoFullscreen).apply();
    }
}
