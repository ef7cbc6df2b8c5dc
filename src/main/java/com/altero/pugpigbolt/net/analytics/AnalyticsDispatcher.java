package com.altero.pugpigbolt.net.analytics;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import com.altero.pugpigbolt.App;
import com.altero.pugpigbolt.domain.BoltConfig;

import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Creates a provider for each section of the config's "analytics" and hands each call on to the
 * providers that take it.
 */
public class AnalyticsDispatcher implements Analytics {

    final List<Analytics> providers = new ArrayList<>();

    public AnalyticsDispatcher(BoltConfig config, boolean enabled) {
        JSONObject sections = config.json.optJSONObject("analytics");
        for (Iterator<String> names = sections.keys(); names.hasNext(); ) {
            String name = names.next();
            switch (name) {
                case "AnalyticsLog":
                    providers.add(new AnalyticsLog());
                    break;
                case "AnalyticsGoogle":
                    try {
                        providers.add(new AnalyticsGoogle());
                    } catch (InvalidParameterException e) {
                        App.getLog().w("%s", e.getMessage());
                    }
                    break;
                case "AnalyticsAppsFlyer":
                    providers.add(new AnalyticsAppsFlyer());
                    break;
                case "AnalyticsOmniture":
                    providers.add(new AnalyticsOmniture());
                    break;
                case "AnalyticsBraze":
                    providers.add(new AnalyticsBraze(new BoltConfig.BrazeConfig(config.analytics(name)), enabled));
                    break;
                case "AnalyticsDotmetrics":
                    providers.add(new AnalyticsDotmetrics(new BoltConfig.DotmetricsConfig(config.analytics(name)), enabled));
                    break;
            }
        }
        for (Analytics provider : providers)
            App.getLog().i("Analytics provider: %s", provider.getClass().getSimpleName());
    }

    @Override
    public void sendEvent(String action, String category, String label, Map<String, String> dimensions) {
        for (Analytics provider : providers)
            provider.sendEvent(action, category, label, dimensions);
    }

    @Override
    public void setScreen(Activity activity, String screenName, Map<String, String> dimensions) {
        for (Analytics provider : providers)
            provider.setScreen(activity, screenName, dimensions);
    }

    public void setUserInfo(Map<String, String> userInfo, Map<String, List<String>> userGroups) {
        for (Analytics provider : providers) {
            if (provider instanceof AnalyticsUserInfo)
                ((AnalyticsUserInfo) provider).setUserInfo(userInfo, userGroups);
        }
    }

    public void setEnabled(boolean enabled) {
        for (Analytics provider : providers) {
            if (provider instanceof AnalyticsProvider)
                ((AnalyticsProvider) provider).setEnabled(enabled);
        }
    }

    public List<Push> pushProviders() {
        List<Push> push = new ArrayList<>();
        for (Analytics provider : providers) {
            if (provider instanceof Push)
                push.add((Push) provider);
        }
        return push;
    }

    /**
     * The package's versionName.
     */
    public static String getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
