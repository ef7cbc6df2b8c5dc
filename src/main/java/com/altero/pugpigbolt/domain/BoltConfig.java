package com.altero.pugpigbolt.domain;

import android.content.Context;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

/**
 * The app's settings, read from a JSON file bundled in assets.
 */
public class BoltConfig {

    public final JSONObject json;

    public BoltConfig(Context context, String assetName) {
        try (InputStream in = context.getAssets().open(assetName)) {
            json = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException("Cannot read the config " + assetName, e);
        }
    }

    /**
     * The named provider's section of "analytics", null when the config has none.
     */
    public JSONObject analytics(String name) {
        JSONObject analytics = json.optJSONObject("analytics");
        return analytics == null ? null : analytics.optJSONObject(name);
    }

    /**
     * A provider's section, as the provider's constructor takes it.
     */
    public static class ProviderConfig {
        public final JSONObject section;

        public ProviderConfig(JSONObject section) {
            this.section = section;
        }
    }

    public static class BrazeConfig extends ProviderConfig {
        public final String apiKey;
        public final String endpoint;

        public BrazeConfig(JSONObject section) {
            super(section);
            apiKey = section.optString("apiKey");
            endpoint = section.optString("endpoint");
        }
    }

    public static class DotmetricsConfig extends ProviderConfig {
        public final boolean enableTCF;

        public DotmetricsConfig(JSONObject section) {
            super(section);
            enableTCF = section.optBoolean("enableTCF");
        }
    }
}
