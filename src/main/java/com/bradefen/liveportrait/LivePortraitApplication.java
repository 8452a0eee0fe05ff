package com.bradefen.liveportrait;

import android.app.Application;

import com.crashlytics.android.Crashlytics;
import com.bradefen.liveportrait.control.API;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import io.fabric.sdk.android.Fabric;

import java.util.HashMap;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

/**
 * Once per process, sets up crash reporting, the API singleton and the default font. Also gives
 * activities helpers that report screen views and events to analytics. Trackers are created lazily
 * for each TrackerName and cached in a map, so repeated calls reuse the same instance.
 */
public class LivePortraitApplication extends Application {

    public int PROPERTY_ID = 1000;

    public enum TrackerName {
        APP_TRACKER,
        GLOBAL_TRACKER,
        ECOMMERCE_TRACKER,
    }

    HashMap<TrackerName, Tracker> mTrackers = new HashMap<TrackerName, Tracker>();

    @Override
    public void onCreate() {
        super.onCreate();
        Fabric.with(this, new Crashlytics());
        API.INSTANCE.init(getApplicationContext());
        // Application.onCreate runs before any activity is created, so this default is in place
        // before activities wrap their contexts.
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/Raleway-Light.ttf")
                .build());
    }

    /**
     * Synchronized, so two threads asking for the same name at once cannot both create and store a
     * tracker.
     */
    synchronized Tracker getTracker(TrackerName trackerId) {
        if (!mTrackers.containsKey(trackerId)) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            Tracker tracker = null;
            // APP_TRACKER and GLOBAL_TRACKER share one configuration but are cached under separate
            // keys, so each gets its own Tracker. Every other name uses the ecommerce
            // configuration.
            if (trackerId == TrackerName.APP_TRACKER)
                tracker = analytics.newTracker(R.xml.global_tracker);
            else if (trackerId == TrackerName.GLOBAL_TRACKER)
                tracker = analytics.newTracker(R.xml.global_tracker);
            else
                tracker = analytics.newTracker(R.xml.ecommerce_tracker);
            mTrackers.put(trackerId, tracker);
        }
        return mTrackers.get(trackerId);
    }

    public void measureScreen(String screenName){
        Tracker tracker = getTracker(TrackerName.APP_TRACKER);
        // The screen name stays set on the shared tracker, so events sent later carry the last
        // measured screen.
        tracker.setScreenName(screenName);
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    public void sendEvent(String category, String action, String label){
        Tracker tracker = getTracker(TrackerName.APP_TRACKER);
        tracker.send(new HitBuilders.EventBuilder().setCategory(category).setAction(action).setLabel(label).build());
    }
}
