/*
 * Checks that the preference and history singletons store their values in SharedPreferences, so a
 * second init reads back what the first session wrote.
 */
package com.bradefen.liveportrait.control;

import static org.junit.Assert.*;

import android.content.Context;

import com.bradefen.liveportrait.control.history.HistoryManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PreferenceManagerTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void preferencesPersistAcrossInit() {
        PreferenceManager preferences = PreferenceManager.INSTANCE;
        preferences.init(context);
        // Defaults on a fresh install: vibration on, auto fullscreen off.
        assertTrue(preferences.getVibration());
        assertFalse(preferences.getAutoFullscreen());
        preferences.setVibration(false);
        preferences.setAutoFullscreen(true);

        preferences.init(context);
        assertFalse(preferences.getVibration());
        assertTrue(preferences.getAutoFullscreen());
    }

    /**
     * History is kept as one newline-joined string under "names" in the "history" preferences.
     */
    private String stored() {
        return context.getSharedPreferences("history", 0).getString("names", "");
    }

    @Test
    public void historyPersistsUntilCleared() {
        HistoryManager history = HistoryManager.INSTANCE;
        history.init(context);
        history.add("portrait");
        history.add("website");
        history.init(context);
        // Adding a name already present moves it to the end rather than storing it twice, giving
        // "website\nportrait".
        history.add("portrait");
        assertEquals("website\nportrait", stored());

        // clear empties the stored list, and a later init starts from that empty list.
        history.clear(context);
        assertEquals("", stored());
        history.init(context);
        history.add("website");
        assertEquals("website", stored());
    }
}
