/*
 * Checks that launching gives the app's own Application class and the AR fragment, and that screen
 * views and events reach the "Analytics" log tag as key=value text.
 */
package com.bradefen.liveportrait;

import static org.junit.Assert.assertTrue;

import com.bradefen.liveportrait.views.ARFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LivePortraitActivityTest {

    /**
     * True if any message under the "Analytics" tag contains the text.
     */
    private static boolean logged(String text) {
        return ShadowLog.getLogsForTag("Analytics").stream().anyMatch(item -> item.msg.contains(text));
    }

    @Test
    public void startsWithTheARScreenAndMeasuresIt() {
        LivePortraitActivity activity = AppHarness.start();

        assertTrue(RuntimeEnvironment.getApplication() instanceof LivePortraitApplication);
        assertTrue(AppHarness.fragment(activity) instanceof ARFragment);
        assertTrue(logged("screen=Main Screen"));
    }

    @Test
    public void sendsEventsToTheTracker() {
        ((LivePortraitApplication) RuntimeEnvironment.getApplication()).sendEvent("video", "play", "portrait");

        // The log lists action before category, although sendEvent takes category first.
        assertTrue(logged("action=play, category=video, label=portrait"));
    }
}
