package com.bradefen.liveportrait.control.mediainfo;

import org.json.JSONObject;

/**
 * A target's media as the media server describes it. The links feed the action buttons; any of
 * them may be null or empty.
 */
public class MediaInfo {
    public String title;
    public String video_url;
    public String auto_forward_url;
    public boolean video_can_be_downloaded;
    public boolean force_full_screen;
    public String facebook;
    public String instagram;
    public String whatsapp;
    public String email;

    public MediaInfo(JSONObject json) {
        title = getString(json, "title");
        video_url = getString(json, "video_url");
        auto_forward_url = getString(json, "auto_forward_url");
        video_can_be_downloaded = json.optBoolean("video_can_be_downloaded");
        force_full_screen = json.optBoolean("force_full_screen");
        facebook = getString(json, "facebook");
        instagram = getString(json, "instagram");
        whatsapp = getString(json, "whatsapp");
        email = getString(json, "email");
    }

    private static String getString(JSONObject json, String name) {
        return json.isNull(name) ? null : json.optString(name);
    }
}
