/*
 * Forwards analytics events to the Dotmetrics SDK and turns the app's video events into Dotmetrics
 * media tracking. sendEvent maps video action names to play, pause and complete handling, then
 * tags every action as a Dotmetrics event. Only one media item is tracked at a time, in
 * currentVideo. validateCurrentVideo replaces it whenever the incoming player id differs, and
 * completion or any screen change closes it. Opt-out follows the enabled flag.
 */
package com.altero.pugpigbolt.net.analytics;

import android.app.Activity;
import android.app.Application;

import com.altero.pugpig.util.StringUtils;
import com.altero.pugpigbolt.App;
import com.altero.pugpigbolt.domain.BoltConfig;

import dotmetrics.analytics.Dotmetrics;
import dotmetrics.analytics.DotmetricsMediaItem;
import dotmetrics.analytics.DotmetricsMediaSettings;

import java.util.Map;

public class AnalyticsDotmetrics extends AnalyticsProvider {

    /* static fields ******** */
    protected final static String LOG_TAG = "AnalyticsDotmetrics";

    private DotmetricsMediaItem currentVideo = null;


    public AnalyticsDotmetrics(BoltConfig.DotmetricsConfig config, boolean enabled) {
        super(config, enabled);
        // Initialisation uses either the TCF consent variant or the plain one, as config says.
        // Both casts require the app context to be an Application.
        if (config.enableTCF)
            Dotmetrics.tcfInit((Application) App.getContext(), true);
        else
            Dotmetrics.init((Application) App.getContext());
    }

    @Override
    public void sendEvent(String action, String category, String label, Map<String, String> params) {
        // 0: play, 1: pause, 2: complete, 3: buffer
        int evt = -1;
        // Unknown actions keep -1 and skip video handling, but are still tagged below.
        switch (action) {
            case "BoltVideoPlay":
                evt = 0;
                break;
            case "BoltVideoPause":
                evt = 1;
                break;
            case "BoltVideoComplete":
                evt = 2;
                break;
            case "BoltVideoBuffer":
                evt = 3;
                break;
        }

        // Buffer (3) has no case below, so buffering reaches Dotmetrics only as a tagged event and
        // leaves the media item unchanged.
        if (evt != -1) {
            switch (evt) {
                case 0:
                    onVideoPlay(params, category);
                    break;
                case 1:
                    onVideoPaused(params, category);
                    break;
                case 2:
                    onVideoPaused(params, category);
                    // Completion first stops the media at the final elapsed time, then closes and
                    // clears the item so that the next play starts a fresh one.
                    onVideoClosed();
                    break;
            }
        }

        Dotmetrics.tagEvent(action, params);
    }

    @Override
    public void setScreen(Activity activity, String page, Map<String, String> params) {
        // Moving to any screen ends tracking of the current video.
        onVideoClosed();
    }

    private void onVideoPlay(Map<String, String> params, String assetName) {
        validateCurrentVideo(params, assetName);
        if (currentVideo != null) {
            // Elapsed seconds are scaled to milliseconds, so "42" becomes 42000; 0 is passed to
            // longFromString as its default.
            long msec = StringUtils.longFromString(Analytics.Dimension.stringValue("pugpigVideoElapsedSeconds", params), 0) * 1000;
            App.getLog().d("%s `%s` mediaPlay(elapsed: %d)", LOG_TAG, currentVideo.getSettings().getPlayerID(), msec);
            currentVideo.mediaPlay(msec);
        }
    }

    private void onVideoPaused(Map<String, String> params, String assetName) {
        validateCurrentVideo(params, assetName);
        if (currentVideo != null) {
            long msec = StringUtils.longFromString(Analytics.Dimension.stringValue("pugpigVideoElapsedSeconds", params), 0) * 1000;
            App.getLog().d("%s `%s` mediaStop(elapsed: %d)", LOG_TAG, currentVideo.getSettings().getPlayerID(), msec);
            currentVideo.mediaStop(msec);
        }
    }
    
    private void onVideoClosed() {
        if (currentVideo != null) {
            App.getLog().d("%s `%s` close()", LOG_TAG, currentVideo.getSettings().getPlayerID());
            currentVideo.close();
            // Clearing the reference makes the next play or pause build a new item instead of
            // reusing a closed one.
            currentVideo = null;
        }
    }

    private void validateCurrentVideo(Map<String, String> params, String assetName) {
        String newId = Analytics.Dimension.stringValue("pugpigID#17", params);
        // A new item is created when none is tracked or when the id from "pugpigID#17" differs
        // from the tracked one, so switching videos closes the old item first.
        if (currentVideo == null || !currentVideo.getSettings().getPlayerID().equals(newId)) {
            onVideoClosed();
            currentVideo = createVideo(params, newId, assetName);
        }
    }

    private DotmetricsMediaItem createVideo(Map<String, String> params, String newId, String assetName) {
        // The settings carry the page name, the total duration in milliseconds (seconds times
        // 1000), the page type, the player id and the event category as the asset name. The media
        // type is always video on demand.
        return DotmetricsMediaItem.createItem(new DotmetricsMediaSettings(
                Analytics.Dimension.stringValue("pugpigPageName#9", params),
                StringUtils.longFromString(Analytics.Dimension.stringValue("pugpigVideoTotalSeconds", params), 0) * 1000,
                Analytics.Dimension.stringValue("pugpigPageType#7", params),
                newId,
                assetName,
                DotmetricsMediaSettings.MediaType.VIDEO_ON_DEMAND,
                null));
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Dotmetrics takes an opt-out flag, so the enabled value is inverted.
        Dotmetrics.setOptOut(!enabled, App.getContext());
    }
}
