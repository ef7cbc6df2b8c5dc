package com.altero.pugpigbolt.domain;

import android.graphics.Color;

import org.json.JSONObject;

/**
 * The app's colours, read from the config's "theme" section.
 */
public class Theme {

    private final JSONObject theme;

    public Theme(BoltConfig config) {
        theme = config.json.optJSONObject("theme");
    }

    private int colour(String name) {
        return Color.parseColor(theme.optString(name));
    }

    public int getTimeline_error_intro_text_colour() {
        return colour("timeline_error_intro_text_colour");
    }

    public int getTimeline_error_description_text_colour() {
        return colour("timeline_error_description_text_colour");
    }

    public int getTimeline_error_retry_button_tint_colour() {
        return colour("timeline_error_retry_button_tint_colour");
    }

    public int getTimeline_error_retry_button_background_colour() {
        return colour("timeline_error_retry_button_background_colour");
    }
}
