/*
 * Sends events and screen states to Adobe Mobile analytics. The constructor reads the
 * "mappedUserInfo" list of user info keys from the "AnalyticsOmniture" config, then sets the Adobe
 * context and turns on lifecycle collection. Events go to trackAction and screens to trackState.
 * Both use context data built from the pugpig-prefixed dimensions plus the listed user info
 * entries.
 */
package com.altero.pugpigbolt.net.analytics;

import android.app.Activity;
import android.text.TextUtils;

import com.adobe.mobile.Config;
import com.altero.pugpigbolt.App;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class AnalyticsOmniture implements Analytics {

    /**
     * Names of user info entries to copy into context data; empty names are skipped, and the list
     * stays empty without config.
     */
    protected List<String> mappedUserInfo = new ArrayList<>();

    public AnalyticsOmniture() {
        JSONObject config = App.getConfig().analytics("AnalyticsOmniture");
        if (config != null) {
            JSONArray jsonArray = config.optJSONArray("mappedUserInfo");
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    String value = jsonArray.optString(i);
                    if (!TextUtils.isEmpty(value)) {
                        mappedUserInfo.add(value);
                    }
                }
            }
        }

        // Runs whether or not a config block exists.
        Config.setContext(App.getContext());
        Config.collectLifecycleData();
    }

    @Override
    public void sendEvent(String action, String category, String label, Map<String, String> dimensions) {
        Map<String, Object> contextData = convertDimensions(dimensions);
        com.adobe.mobile.Analytics.trackAction(action, contextData);
    }

    @Override
    public void setScreen(Activity activity, String screenName, Map<String, String> dimensions) {
        Map<String, Object> contextData = convertDimensions(dimensions);
        com.adobe.mobile.Analytics.trackState(screenName, contextData);
    }

    private Map<String, Object> convertDimensions(Map<String, String> dimensions) {
        // A new map is built, so the caller's dimensions are untouched. Keys that do not start
        // with "pugpig" and null values are dropped; for example, {pugpigId:"a", other:"b"} yields
        // {pugpigId:"a"}.
        Map<String, Object> contextData = new HashMap<>();
        for (String dim: dimensions.keySet()) {
            if (dim.startsWith("pugpig")) {
                String v = dimensions.get(dim);
                if (v != null) {
                    contextData.put(dim, v);
                }
            }
        }

        // Add user auth info specific to the publisher
        Map<String, String> userInfo = App.getAuth().userInfo();
        if (userInfo != null && mappedUserInfo.size() > 0) {
            for (String key: mappedUserInfo) {
                String value = userInfo.get(key);
                // User info is added after the dimensions, so an entry with the same key replaces
                // the dimension value.
                if (value != null) {
                    contextData.put(key, value);
                }
            }
        }

        return contextData;
    }
}
