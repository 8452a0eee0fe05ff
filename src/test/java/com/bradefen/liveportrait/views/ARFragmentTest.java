/*
 * UI tests around the AR fragment: the camera permission prompts, fullscreen playback, saving a
 * video, and the link buttons for a recognised target. click, shown and opened are public so
 * MenuTest can use them too. Targets come from StandInScene and are cleared after each test.
 */
package com.bradefen.liveportrait.views;

import static com.bradefen.liveportrait.AppHarness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;

import com.bradefen.liveportrait.AppHarness;
import com.bradefen.liveportrait.LivePortraitActivity;
import com.bradefen.liveportrait.R;
import com.bradefen.liveportrait.control.PreferenceManager;
import com.bradefen.liveportrait.control.mediainfo.MediaInfoCache;
import com.vuforia.StandInScene;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ARFragmentTest {
    private static final String CAMERA = Manifest.permission.CAMERA;

    @After
    public void clear() {
        StandInScene.clear();
    }

    /**
     * Idles the main looper so work the click posted has run before the caller looks.
     */
    public static void click(View root, int id) {
        root.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static boolean shown(LivePortraitActivity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /**
     * getNextStartedActivity removes the intent it returns, so each call reads the next one.
     */
    public static String opened(LivePortraitActivity activity) {
        return Uri.decode(shadowOf(activity).getNextStartedActivity().getDataString());
    }

    private static String message() {
        return String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    private static void ok() {
        // button1 is the dialog's positive button.
        click(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), android.R.id.button1);
    }

    /**
     * No GL thread runs, so each poll draws a frame by hand until the target's buttons appear; the
     * decor view is returned as the root for clicks.
     */
    private static View portrait(LivePortraitActivity activity) {
        StandInScene.place("portrait", 0.2f, 0.3f, 0.5f);
        waitFor(() -> {
            AppHarness.frame(AppHarness.fragment(activity));
            return shown(activity, R.id.action_buttons);
        });
        return activity.getWindow().getDecorView();
    }

    /**
     * The permission starts denied so the app asks for it; rationale decides whether an
     * explanation dialog comes first, and answer is the result code (0 granted, -1 denied).
     */
    private static LivePortraitActivity askCamera(boolean rationale, int answer) {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(CAMERA);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setShouldShowRequestPermissionRationale(CAMERA, rationale);
        LivePortraitActivity activity = Robolectric.buildActivity(LivePortraitActivity.class).setup().get();
        if (rationale) {
            assertEquals("We need camera access in order to enable the interactive photo experience.", message());
            ok();
        }
        var request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(CAMERA, request.requestedPermissions[0]);
        // A granted answer is also granted to the app, so later permission checks agree with the
        // result.
        if (answer == 0) shadowOf(activity.getApplication()).grantPermissions(CAMERA);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{answer});
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void cameraPermission() {
        LivePortraitActivity granted = askCamera(false, 0);
        // Once permission is granted, start-up goes on and the splash hides.
        waitFor(() -> !shown(granted, R.id.splash));

        LivePortraitActivity denied = askCamera(true, -1);
        assertEquals("View | Image Scanner cannot run without being granted access to the camera", message());
        ok();
        // peek leaves the intent in place, so opened can read the same one.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(denied).peekNextStartedActivity().getAction());
        assertEquals("package:com.bradefen.liveportrait", opened(denied));
    }

    @Test
    public void fullscreen() {
        LivePortraitActivity activity = AppHarness.start();
        // portrait is called again to get the root; the target is already shown, so it returns at
        // once.
        click(portrait(activity), R.id.button_fullscreen);
        waitFor(() -> shown(activity, R.id.ui_video_fullscreen) && !shown(activity, R.id.ui_main));
        click(portrait(activity), R.id.button_close);
        waitFor(() -> !shown(activity, R.id.ui_video_fullscreen) && shown(activity, R.id.ui_main));

        PreferenceManager.INSTANCE.setAutoFullscreen(true);
        portrait(activity);
        StandInScene.remove("portrait");
        // With auto fullscreen on, losing the target switches to fullscreen, where the fullscreen
        // button is hidden.
        waitFor(() -> {
            AppHarness.frame(AppHarness.fragment(activity));
            return shown(activity, R.id.ui_video_fullscreen) && !shown(activity, R.id.button_fullscreen);
        });
        // Back leaves fullscreen rather than closing the activity.
        activity.onBackPressed();
        waitFor(() -> !shown(activity, R.id.ui_video_fullscreen));
        assertFalse(activity.isFinishing());

        PreferenceManager.INSTANCE.setAutoFullscreen(false);
        // The test expects this target to open fullscreen even with the preference off.
        StandInScene.place("fullscreen", 0.2f, 0.3f, 0.5f);
        waitFor(() -> {
            AppHarness.frame(AppHarness.fragment(activity));
            return shown(activity, R.id.ui_video_fullscreen);
        });
    }

    @Test
    public void download() throws Exception {
        // Robolectric's fake media store refuses _data even for a legacy-storage app (target 28); its plain recorder stands in
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, null);
        LivePortraitActivity activity = AppHarness.start();
        View root = portrait(activity);
        String storage = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        click(root, R.id.button_download);
        // Without storage permission, the first press only asks for it.
        assertEquals(storage, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);

        shadowOf(activity.getApplication()).grantPermissions(storage);
        click(root, R.id.button_download);
        waitFor(() -> "Video saved".equals(message()));
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "View | Image Scanner");
        // Saved as VID_ followed by eight digits, an underscore and six digits.
        File saved = folder.listFiles((dir, name) -> name.matches("VID_\\d{8}_\\d{6}\\.mp4"))[0];
        // The media store entry points at the saved file's path.
        assertEquals(saved.getAbsolutePath(), shadowOf(activity.getContentResolver()).getInsertStatements().get(0)
                .getContentValues().getAsString(MediaStore.Video.Media.DATA));

        ok();
        // The saved file goes first because only an empty folder can be deleted; a plain file is
        // then put where the folder was, so the next save fails.
        assertTrue(saved.delete() && folder.delete() && folder.createNewFile());
        click(root, R.id.button_download);
        waitFor(() -> "Could not save the video".equals(message()));

        ok();
        MediaInfoCache.INSTANCE.clear(activity);
        File cache = new File(activity.getCacheDir(), "media");
        // With the media cache folder replaced by a plain file, the video cannot be cached, so
        // saving fails again.
        assertTrue(cache.delete() && cache.createNewFile());
        click(root, R.id.button_download);
        waitFor(() -> "Could not save the video".equals(message()));
    }

    @Test
    public void actionButtons() {
        LivePortraitActivity activity = AppHarness.start();
        View buttons = portrait(activity).findViewById(R.id.action_buttons);
        // This target has no facebook link, so the button is hidden.
        assertEquals(View.GONE, buttons.findViewById(R.id.button_facebook).getVisibility());
        click(buttons, R.id.button_instagram);
        assertTrue(opened(activity).endsWith("/studioportal"));
        click(buttons, R.id.button_email);
        assertEquals("mailto:team@studio-portal.example", opened(activity));
    }
}
