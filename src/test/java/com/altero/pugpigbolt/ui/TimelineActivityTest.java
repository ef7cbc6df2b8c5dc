/*
 * Robolectric tests that build TimelineActivity with setup() and check what it did. The tests
 * cover the offline error overlay and its retry, the Timeline screen view reaching each analytics
 * provider through static mocks and the Android log, and the notification permission request and
 * link opened when the activity starts with a uri extra. Firebase's static instances are cleared
 * after each test.
 */
package com.altero.pugpigbolt.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.mockStatic;
import static org.mockito.Mockito.verify;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;

import com.altero.pugpigbolt.App;
import com.altero.pugpigbolt.ui.views.TimelineErrorViewHelper;
import com.appsflyer.AppsFlyerLib;
import com.google.firebase.FirebaseApp;

import java.time.Duration;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.MockedStatic;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class TimelineActivityTest {

    @After
    public void clearFirebase() {
        // Firebase keeps its apps in static state that outlives each Robolectric test, so clearing
        // it lets the next setup start without them.
        FirebaseApp.clearInstancesForTest();
    }

    @Test
    public void errorViewShowsOfflineAndRetryHidesItOnline() {
        ConnectivityManager connectivity = App.getContext().getSystemService(ConnectivityManager.class);
        // A null active network makes the device look offline before setup, which is what brings
        // up the error view.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        TimelineErrorViewHelper error = Robolectric.buildActivity(TimelineActivity.class).setup().get().errorView;

        assertTrue(error.isVisible());
        error.fadeIn();
        assertEquals(0f, error.errorView.getAlpha(), 0);
        // The paused main looper only moves animations as its clock advances, so alpha stays 0
        // right after fadeIn and must reach 1 within 300 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(1f, error.errorView.getAlpha(), 0);
        assertEquals(0xFF212121, error.title.getCurrentTextColor());
        assertEquals(0xFF616161, error.message.getCurrentTextColor());
        assertEquals(0xFFFFFFFF, error.retryButton.getCurrentTextColor());
        assertEquals(0xFF1565C0, ((ColorDrawable) error.retryButton.getBackground()).getColor());
        // A down event at (1,1) must be consumed by the overlay, so it handles touches itself
        // rather than passing them on.
        assertTrue(error.errorView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0)));

        // Retrying while still offline must leave the overlay up; only after a connected Wi-Fi
        // network is set does the second retry hide it.
        error.retryButton.performClick();
        assertTrue(error.isVisible());
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        error.retryButton.performClick();
        assertFalse(error.isVisible());
    }

    @Test
    public void screenReachesTheProviders() {
        AppsFlyerLib appsFlyer = mock(AppsFlyerLib.class);
        // Both static mocks are opened before setup so the activity's calls land on them, and the
        // try closes them so they do not carry into other tests.
        try (MockedStatic<AppsFlyerLib> appsFlyerLib = mockStatic(AppsFlyerLib.class);
             MockedStatic<com.adobe.mobile.Analytics> adobe = mockStatic(com.adobe.mobile.Analytics.class)) {
            appsFlyerLib.when(AppsFlyerLib::getInstance).thenReturn(appsFlyer);

            Robolectric.buildActivity(TimelineActivity.class).setup();

            assertTrue(ShadowLog.getLogsForTag("App").stream().anyMatch(log -> log.msg.equals("Analytics screen: Timeline {}")));
            // get(0) requires the first Google Analytics hit to be the screen view; the adjacent
            // pair holds because the stub tracker logs its fields in sorted key order.
            assertTrue(ShadowLog.getLogsForTag("GoogleAnalytics").get(0).msg.contains("hitType=screenview, screenName=Timeline"));
            verify(appsFlyer).trackEvent(any(), eq("af_content"), eq(Map.of("af_content_id", "Timeline")));
            adobe.verify(() -> com.adobe.mobile.Analytics.trackState("Timeline", Map.of()));
        }
    }

    @Test
    public void notificationStartAsksPermissionAndOpensItsDeepLink() {
        Intent notification = new Intent(App.getContext(), TimelineActivity.class).putExtra("uri", "https://example.com/story/7");
        TimelineActivity activity = Robolectric.buildActivity(TimelineActivity.class, notification).setup().get();

        assertEquals(Manifest.permission.POST_NOTIFICATIONS, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // The next started activity must be a VIEW intent whose data is the extra's string parsed
        // as a Uri.
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(Uri.parse("https://example.com/story/7"), opened.getData());
    }
}
