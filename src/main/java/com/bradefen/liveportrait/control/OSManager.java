/*
 * Wraps platform calls on one enum instance: modal alert dialogs, a vibration lasting
 * Constants.vibrationDuration, and intents that open a web page, a social profile by URL, or an
 * e-mail composer. Every intent goes through the private startActivity. It adds a new-task flag
 * when the context is not an activity, and it logs instead of throwing when no app can handle the
 * intent. Dialog methods need an Activity, while intent and vibration methods accept any Context.
 */
package com.bradefen.liveportrait.control;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Vibrator;
import android.util.Log;

import com.bradefen.liveportrait.Constants;

/**
 * Dialogs, vibration and the intents that leave the app (browser, social apps, e-mail).
 */
public enum OSManager {
    INSTANCE;

    public void openURL(Context context, String url) {
        startActivity(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /**
     * The dialog cannot be cancelled by the user; the caller dismisses it.
     */
    public AlertDialog showWait(Activity activity, String text) {
        // Because it cannot be cancelled, back does not close it; only the returned dialog's
        // dismiss does.
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setMessage(text)
                .setCancelable(false)
                .create();
        dialog.show();
        return dialog;
    }

    public void showMessage(Activity activity, String text, Runnable onOk) {
        showDialog(activity, null, text, onOk);
    }

    public void showErrorMessage(Activity activity, String text, Runnable onOk) {
        showDialog(activity, "Error", text, onOk);
    }

    /**
     * A null title shows the dialog without a title. onOk runs only when OK is tapped, so closing
     * the dialog with back skips it.
     */
    private void showDialog(Activity activity, String title, String text, Runnable onOk) {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(text)
                .setPositiveButton("OK", (dialog, which) -> {
                    if (onOk != null) onOk.run();
                })
                .show();
    }

    public void vibrate(Context context) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // The system can return no vibrator service, and then nothing happens.
        if (vibrator != null) vibrator.vibrate(Constants.vibrationDuration);
    }

    public void openFacebook(Context context, String pageId) {
        // The id or user name is appended unchanged to the profile URL and opened like any other
        // link.
        openURL(context, "https://www.facebook.com/" + pageId);
    }

    public void openInstagram(Context context, String user) {
        openURL(context, "https://www.instagram.com/" + user);
    }

    public void openWhatsApp(Context context, String number) {
        openURL(context, "https://wa.me/" + number);
    }

    public void sendEmail(Context context, String address) {
        // A mailto URI built from parts lets ACTION_SENDTO match only e-mail apps, with the
        // address as recipient.
        startActivity(context, new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", address, null)));
    }

    private void startActivity(Context context, Intent intent) {
        // Outside an activity a new task is needed to start one.
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.d("LP", "No app for " + intent.getData());
        }
    }
}
