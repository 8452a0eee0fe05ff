/*
 * Row of link buttons shown for the current media. The view inflates its layout into itself and
 * binds the buttons with ButterKnife. Each update call takes a MediaInfo, shows only the buttons
 * whose link is present and hides the whole row when none is. The click handlers read the
 * MediaInfo saved by the last update and pass the matching link to OSManager.
 */
package com.bradefen.liveportrait.views.videoplayer;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bradefen.liveportrait.R;
import com.bradefen.liveportrait.control.OSManager;
import com.bradefen.liveportrait.control.mediainfo.MediaInfo;
import com.bradefen.liveportrait.views.AlphaImageButton;

/**
 * The current media's links: one button for each link it has, hidden as a whole when it has none.
 */
public class ActionButtonsView extends LinearLayout {

    /**
     * Set by the binding when the view is built and set back to null by unbind.
     */
    @BindView(R.id.button_facebook) AlphaImageButton buttonFacebook;
    @BindView(R.id.button_instagram) AlphaImageButton buttonInstagram;
    @BindView(R.id.button_whatsapp) AlphaImageButton buttonWhatsApp;
    @BindView(R.id.button_email) AlphaImageButton buttonEmail;

    /**
     * Null until the first update, and the click handlers dereference it.
     */
    private MediaInfo mediaInfo;

    public ActionButtonsView(Context context) {
        super(context);
        init();
    }

    public ActionButtonsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ActionButtonsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @TargetApi(21)
    public ActionButtonsView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        // Passing this as the root attaches the layout's children to this view, which is why
        // ButterKnife.bind(this) can find the buttons inside it.
        inflate(getContext(), R.layout.view_action_buttons, this);
        ButterKnife.bind(this);
    }

    /**
     * mediaInfo must not be null. For example, one link set and the others null or empty shows
     * only that button and leaves the row visible, while four empty links hide the row.
     */
    public void update(MediaInfo mediaInfo) {
        this.mediaInfo = mediaInfo;
        // Non-short-circuit | so that every button is updated.
        boolean any = show(buttonFacebook, mediaInfo.facebook) | show(buttonInstagram, mediaInfo.instagram)
                | show(buttonWhatsApp, mediaInfo.whatsapp) | show(buttonEmail, mediaInfo.email);
        setVisibility(any ? View.VISIBLE : View.GONE);
    }

    private boolean show(View button, String link) {
        // A null link and an empty string count the same, as no link.
        boolean has = link != null && !link.isEmpty();
        button.setVisibility(has ? View.VISIBLE : View.GONE);
        return has;
    }

    @OnClick(R.id.button_facebook)
    public void onFacebook() {
        // Clicks can only reach buttons that are visible, and a button is visible only if its link
        // was non-empty at the last update.
        OSManager.INSTANCE.openFacebook(getContext(), mediaInfo.facebook);
    }

    @OnClick(R.id.button_instagram)
    public void onInstagram() {
        OSManager.INSTANCE.openInstagram(getContext(), mediaInfo.instagram);
    }

    @OnClick(R.id.button_whatsapp)
    public void onWhatsApp() {
        OSManager.INSTANCE.openWhatsApp(getContext(), mediaInfo.whatsapp);
    }

    @OnClick(R.id.button_email)
    public void onEmail() {
        OSManager.INSTANCE.sendEmail(getContext(), mediaInfo.email);
    }
}
