/*
 * Keeps an ordered list of target names in memory and mirrors it, joined with newlines, into the
 * "history" preferences file. init reloads the list from storage, add moves a name to the end and
 * saves, and clear empties both. Every method synchronizes on the instance, so calls from a fetch
 * thread and from the UI do not interleave.
 */
package com.bradefen.liveportrait.control.history;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Names of the targets whose media info was fetched, newest last, kept in SharedPreferences.
 */
public enum HistoryManager {
    INSTANCE;

    private static final String PREFERENCES = "history";
    private static final String NAMES = "names";

    private SharedPreferences preferences;
    private final List<String> history = new ArrayList<>();

    public synchronized void init(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        history.clear();
        String names = preferences.getString(NAMES, "");
        // An empty stored string means no history; splitting it would otherwise give one empty
        // name.
        if (!names.isEmpty()) history.addAll(Arrays.asList(names.split("\n")));
    }

    public synchronized void add(String targetName) {
        // Removing first keeps each name once: adding "b" to [a, b, c] gives [a, c, b].
        history.remove(targetName);
        history.add(targetName);
        // Before init, changes stay in memory only.
        if (preferences != null) preferences.edit().putString(NAMES, TextUtils.join("\n", history)).apply();
    }

    public synchronized void clear(Context context) {
        history.clear();
        // Clears the file through the passed context, so this works even before init.
        context.getApplicationContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().clear().apply();
    }
}
