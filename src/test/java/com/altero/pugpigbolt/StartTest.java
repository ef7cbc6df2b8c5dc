package com.altero.pugpigbolt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.altero.pugpigbolt.net.analytics.AnalyticsDispatcher;
import com.altero.pugpigbolt.ui.TimelineActivity;
import com.google.firebase.FirebaseApp;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the app as Android would; with -Drobolectric.logging=stdout it prints the app's log.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @After
    public void clearFirebase() {
        FirebaseApp.clearInstancesForTest();
    }

    static List<String> providersCreated() {
        return ShadowLog.getLogsForTag("App").stream().map(log -> log.msg)
                .filter(msg -> msg.startsWith("Analytics provider: ")).collect(Collectors.toList());
    }

    @Test
    public void startsWithTheConfiguredProvidersAndOpensTheLauncher() {
        TimelineActivity activity = Robolectric.buildActivity(TimelineActivity.class).setup().get();

        assertTrue(activity.findViewById(R.id.timeline_error) != null);
        assertEquals(1, FirebaseApp.getApps(activity).size());
        assertEquals(List.of("Analytics provider: AnalyticsLog", "Analytics provider: AnalyticsGoogle",
                "Analytics provider: AnalyticsAppsFlyer", "Analytics provider: AnalyticsOmniture",
                "Analytics provider: AnalyticsBraze", "Analytics provider: AnalyticsDotmetrics"), providersCreated());
    }

    @Test
    public void googleIsLeftOutWithoutATrackingId() {
        App.getConfig().analytics("AnalyticsGoogle").remove("UA");
        ShadowLog.clear();
        new AnalyticsDispatcher(App.getConfig(), true);

        assertEquals(6 - 1, providersCreated().size());
        assertTrue(providersCreated().stream().noneMatch(msg -> msg.endsWith("AnalyticsGoogle")));
    }
}
