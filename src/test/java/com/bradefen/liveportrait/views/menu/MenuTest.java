/*
 * Tests the menu opened from the AR screen. The menu's pages are child fragments of the AR
 * fragment, placed in menu_container, and replace one another as buttons are pressed; page() reads
 * whichever one is current. The tests cover the link buttons, the how-to pager and the settings
 * page with its switches, cache size, history clearing and legal pages.
 */
package com.bradefen.liveportrait.views.menu;

import static com.bradefen.liveportrait.AppHarness.waitFor;
import static com.bradefen.liveportrait.views.ARFragmentTest.opened;
import static com.bradefen.liveportrait.views.ARFragmentTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.bradefen.liveportrait.AppHarness;
import com.bradefen.liveportrait.Constants;
import com.bradefen.liveportrait.LivePortraitActivity;
import com.bradefen.liveportrait.R;
import com.bradefen.liveportrait.control.PreferenceManager;
import com.bradefen.liveportrait.control.history.HistoryManager;
import com.bradefen.liveportrait.views.ARFragmentTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {
    private LivePortraitActivity activity;

    /**
     * The page now shown in the menu container.
     */
    private Fragment page() {
        return AppHarness.fragment(activity).getChildFragmentManager().findFragmentById(R.id.menu_container);
    }

    /**
     * Returns the view of the page showing after the click, since a click may have replaced the
     * page.
     */
    private View click(View root, int id) {
        ARFragmentTest.click(root, id);
        return page().getView();
    }

    /**
     * Also sets the activity field that page() and the other helpers use.
     */
    private View menu() {
        activity = AppHarness.start();
        return click(activity.getWindow().getDecorView(), R.id.button_menu);
    }

    /**
     * The resource id the image's drawable was created from.
     */
    private static int image(View root, int id) {
        return shadowOf(((ImageView) root.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void menuPages() {
        View root = menu();
        // The menu hides both the main UI and the AR view.
        waitFor(() -> shown(activity, R.id.menu_container) && !shown(activity, R.id.ui_main) && !shown(activity, R.id.ui_ar));
        int[] ids = {R.id.button_facebook, R.id.button_instagram, R.id.button_whatsapp, R.id.button_email, R.id.button_website};
        String[] links = {Constants.lpFacebook, Constants.lpInstagram, Constants.lpWhatsApp, Constants.lpEmail, Constants.lpURL};
        // ids and links are paired by index.
        for (int i = 0; i < ids.length; i++) {
            click(root, ids[i]);
            assertTrue(opened(activity).endsWith(links[i]));
        }
        assertTrue(click(root, R.id.button_howto) != null && page() instanceof MenuHowToFragment);
        // Back returns from the how-to page to the main menu page.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page() instanceof MenuFragment);
        page().getView().findViewById(R.id.button_back).performClick();
        // The menu's back button closes the menu and shows the AR screen again.
        waitFor(() -> !shown(activity, R.id.menu_container) && shown(activity, R.id.ui_main) && shown(activity, R.id.ui_ar));
    }

    @Test
    public void howTo() {
        View root = click(menu(), R.id.button_howto);
        ViewPager pager = root.findViewById(R.id.view_pager);
        // Six indicator dots, one per how-to page.
        assertEquals(6, ((ViewGroup) root.findViewById(R.id.view_pager_indicator)).getChildCount());
        // Jumps to the last page without animating; the pager holds only the pages near the
        // current one, so the loop presses the logo on whichever of them shows it.
        pager.setCurrentItem(5, false);
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < pager.getChildCount(); i++) {
            View logo = pager.getChildAt(i).findViewById(R.id.button);
            if (logo.getVisibility() == View.VISIBLE) logo.performClick();
        }
        assertEquals(Constants.lpURL, opened(activity));
    }

    @Test
    public void settings() throws Exception {
        View root = menu();
        File cached = new File(activity.getCacheDir(), "media/cached.mp4");
        cached.getParentFile().mkdirs();
        // 3 << 19 is 1,572,864 bytes, which is 1.5 times 1,048,576, shown as "1.5 Mb".
        Files.write(cached.toPath(), new byte[3 << 19]);
        HistoryManager.INSTANCE.add("portrait");
        root = click(root, R.id.button_settings);
        // The switch icons show the defaults: vibration on, auto fullscreen off.
        assertEquals(R.drawable.button_on, image(root, R.id.button_vibration));
        assertEquals(R.drawable.button_off, image(root, R.id.button_auto_fullscreen));
        click(root, R.id.button_vibration);
        click(root, R.id.button_auto_fullscreen);
        assertFalse(PreferenceManager.INSTANCE.getVibration());
        assertTrue(PreferenceManager.INSTANCE.getAutoFullscreen());
        TextView size = root.findViewById(R.id.historySize);
        assertEquals("1.5 Mb", size.getText().toString());
        click(root, R.id.button_clear_history);
        // Clearing asks for confirmation first; the positive button confirms.
        ARFragmentTest.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), android.R.id.button1);
        // Clearing removes both the cached media and the stored history.
        assertEquals("0.0 Mb", size.getText().toString());
        assertEquals("", RuntimeEnvironment.getApplication().getSharedPreferences("history", 0).getString("names", ""));

        click(root, R.id.button_terms_and_conditions);
        assertTrue(opened(activity).endsWith("/client-terms-of-use/"));
        click(root, R.id.button_privacy_policy);
        assertTrue(opened(activity).endsWith("/client-privacy-policy/"));
        root = click(root, R.id.button_open_source);
        // The open source page loads a bundled asset into a WebView.
        assertEquals("file:///android_asset/opensource.html", shadowOf((WebView) root.findViewById(R.id.webView)).getLastLoadedUrl());
        click(root, R.id.button_back);
        // Back from the open source page returns to settings.
        assertTrue(page() instanceof MenuSettingsFragment);
    }
}
