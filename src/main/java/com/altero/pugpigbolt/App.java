package com.altero.pugpigbolt;

import android.app.Application;
import android.content.Context;

import com.altero.pugpigbolt.domain.Auth;
import com.altero.pugpigbolt.domain.BoltConfig;
import com.altero.pugpigbolt.domain.Theme;
import com.altero.pugpigbolt.net.analytics.AnalyticsDispatcher;
import com.altero.pugpigbolt.util.Logger;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;

import org.json.JSONObject;

/**
 * The app's state, set up by MainApplication: reads the bundled config, initialises Firebase and
 * creates the analytics providers the config lists. Not the Application itself, whose own
 * getTheme() would clash with the static one here.
 */
public class App {

    private static Application context;
    private static BoltConfig config;
    private static Theme theme;
    private static final Logger log = new Logger();
    private static Auth auth;
    private static AnalyticsDispatcher analytics;

    static void start(Application application) {
        context = application;
        config = new BoltConfig(application, "config.json");
        theme = new Theme(config);
        auth = new Auth();

        JSONObject firebase = config.json.optJSONObject("firebase");
        FirebaseApp.initializeApp(application, new FirebaseOptions.Builder()
                .setApiKey(firebase.optString("apiKey"))
                .setApplicationId(firebase.optString("applicationId"))
                .setProjectId(firebase.optString("projectId"))
                .setGcmSenderId(firebase.optString("gcmSenderId"))
                .build());

        analytics = new AnalyticsDispatcher(config, true);
    }

    public static Context getContext() {
        return context;
    }

    public static BoltConfig getConfig() {
        return config;
    }

    public static Logger getLog() {
        return log;
    }

    public static Auth getAuth() {
        return auth;
    }

    public static Theme getTheme() {
        return theme;
    }

    public static AnalyticsDispatcher getAnalytics() {
        return analytics;
    }
}
