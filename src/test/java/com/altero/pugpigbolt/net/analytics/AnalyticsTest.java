package com.altero.pugpigbolt.net.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.mockStatic;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.altero.pugpigbolt.App;
import com.altero.pugpigbolt.domain.BoltConfig;
import com.altero.pugpigbolt.net.PushMessagingService;
import com.appsflyer.AppsFlyerLib;
import com.braze.Braze;
import com.braze.BrazeUser;
import com.braze.push.BrazeFirebaseMessagingService;
import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.RemoteMessage;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.MockedStatic;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

    static final String USER_ID = "http://schema.pugpig.com/user/id";
    static final String CUSTOM = "http://schema.pugpig.com/custom_analytics/";

    @After
    public void clearFirebase() {
        FirebaseApp.clearInstancesForTest();
    }

    static <T> T provider(Class<T> type) {
        for (Analytics provider : App.getAnalytics().providers) {
            if (type.isInstance(provider))
                return type.cast(provider);
        }
        return null;
    }

    static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(log -> log.msg).collect(Collectors.toList());
    }

    static String lastLog(String tag) {
        List<String> logs = logs(tag);
        return logs.get(logs.size() - 1);
    }

    @Test
    public void eventsReachEveryProvider() {
        AppsFlyerLib appsFlyer = mock(AppsFlyerLib.class);
        try (MockedStatic<AppsFlyerLib> appsFlyerLib = mockStatic(AppsFlyerLib.class);
             MockedStatic<com.adobe.mobile.Analytics> adobe = mockStatic(com.adobe.mobile.Analytics.class)) {
            appsFlyerLib.when(AppsFlyerLib::getInstance).thenReturn(appsFlyer);

            App.getAnalytics().sendEvent("BoltShare", "Article", "Story", new TreeMap<>(Map.of("pugpigId", "42", "other", "x")));

            assertEquals("Analytics event: BoltShare Article Story {other=x, pugpigId=42}", lastLog("App"));
            assertEquals("hit {action=BoltShare, advertisingIdCollection=true, appVersion=1.0, category=Article, dimension5=42, "
                    + "hitType=event, label=Story, trackingId=UA-00000000-1}", lastLog("GoogleAnalytics"));
            verify(appsFlyer).trackEvent(any(), eq("af_share"), eq(Map.of("af_content_id", "42", "other", "x")));
            adobe.verify(() -> com.adobe.mobile.Analytics.trackAction("BoltShare", Map.of("pugpigId", "42")));
            assertEquals("tagEvent BoltShare {other=x, pugpigId=42}", lastLog("Dotmetrics"));
        }
    }

    @Test
    public void appsFlyerRenamesAndTypesParameters() throws Exception {
        AppsFlyerLib appsFlyer = mock(AppsFlyerLib.class);
        AnalyticsAppsFlyer provider = provider(AnalyticsAppsFlyer.class);
        try (MockedStatic<AppsFlyerLib> appsFlyerLib = mockStatic(AppsFlyerLib.class)) {
            appsFlyerLib.when(AppsFlyerLib::getInstance).thenReturn(appsFlyer);

            provider.sendEvent("BoltSubscriptionPurchase", "Store", "monthly", Map.of(
                    "internalPriceAmount", "4.99", "internalPriceCurrency", "GBP", "internalTransactionId", "t1"));
            verify(appsFlyer).trackEvent(any(), eq("af_purchase"),
                    eq(Map.of("af_price", 4.99f, "af_currency", "GBP", "af_receipt_id", "t1")));

            provider.sendEvent("BoltSubscriptionPurchase", "Store", "monthly", Map.of("internalPriceAmount", "free"));
            verify(appsFlyer).trackEvent(any(), eq("af_purchase"), eq(Map.of()));

            provider.sendEvent("BoltLogin", "Account", null, Map.of());
            verify(appsFlyer).trackEvent(any(), eq("af_login"), eq(Map.of()));
            provider.sendEvent("BoltVideoPlay", "Video", null, Map.of());
            verify(appsFlyer).trackEvent(any(), eq("BoltVideoPlay"), eq(Map.of()));

            provider.setScreen(null, "Home", Map.of("pugpigId", "42"));
            verify(appsFlyer).trackEvent(any(), eq("af_content"), eq(Map.of("af_content_id", "Home")));
        }

        // The value types that the tables may name beside string and float.
        Method formatParams = AnalyticsAppsFlyer.class.getDeclaredMethod("formatParams", Map.class, String[][].class);
        formatParams.setAccessible(true);
        Object params = formatParams.invoke(provider,
                new HashMap<>(Map.of("n", "7", "b", "TRUE", "t", "1500000000", "bad", "7.5", "kept", "k")),
                new String[][] { { "n", "af_n", "int" }, { "b", "af_b", "boolean" },
                        { "t", "af_t", "unix_time" }, { "bad", "af_bad", "int" } });
        assertEquals(Map.of("af_n", 7, "af_b", true, "af_t", 1500000000L, "kept", "k"), params);
    }

    @Test
    public void googleSendsDimensionsByIndexUserInfoFrom18AndPurchases() {
        App.getAuth().setUserInfo(Map.of(CUSTOM + "level#18", "gold", CUSTOM + "tier#17", "low", CUSTOM + "name", "n"), Map.of());
        AnalyticsGoogle google = provider(AnalyticsGoogle.class);

        google.setScreen(null, "Home", Map.of("pugpigPageType", "article", "pugpigUnknown", "u", "internalPriceAmount", "1"));
        assertEquals("hit {advertisingIdCollection=true, appVersion=1.0, dimension1=article, dimension18=gold, "
                + "hitType=screenview, screenName=Home, trackingId=UA-00000000-1}", lastLog("GoogleAnalytics"));

        google.sendEvent("BoltSubscriptionPurchase", "Store", "monthly", Map.of("internalPriceAmount", "4.99",
                "internalTransactionId", "t1", "internalStoreProvider", "play", "pugpigId", "42"));
        assertEquals("hit {action=BoltSubscriptionPurchase, advertisingIdCollection=true, appVersion=1.0, category=Store, "
                + "hitType=event, label=monthly, product1.category=Subscription, product1.id=monthly, product1.price=4.99, "
                + "product1.quantity=1, productAction.action=purchase, productAction.transactionAffiliation=play, "
                + "productAction.transactionId=t1, productAction.transactionRevenue=4.99, screenName=Home, "
                + "trackingId=UA-00000000-1}", lastLog("GoogleAnalytics"));
    }

    @Test
    public void dotmetricsDrivesOneMediaItemPerPlayer() {
        AnalyticsDotmetrics dotmetrics = provider(AnalyticsDotmetrics.class);
        Map<String, String> video = Map.of("pugpigId", "v1", "pugpigPageName", "Clip", "pugpigPageType", "video",
                "pugpigVideoTotalSeconds", "60", "pugpigVideoElapsedSeconds", "12");

        dotmetrics.sendEvent("BoltVideoPlay", "clip.mp4", null, video);
        dotmetrics.sendEvent("BoltVideoPause", "clip.mp4", null, video);
        dotmetrics.sendEvent("BoltVideoPlay", "other.mp4", null, Map.of("pugpigId", "v2"));
        dotmetrics.sendEvent("BoltVideoComplete", "other.mp4", null, Map.of("pugpigId", "v2"));
        dotmetrics.sendEvent("BoltVideoPlay", "clip.mp4", null, video);
        dotmetrics.setScreen(null, "Home", Map.of());

        List<String> media = logs("Dotmetrics").stream()
                .filter(log -> !log.startsWith("tagEvent") && !log.startsWith("init")).collect(Collectors.toList());
        String clip = "createItem title Clip, duration 60000 ms, category video, player v1, asset clip.mp4, VIDEO_ON_DEMAND, null";
        assertEquals(List.of(clip, "mediaPlay v1 12000", "mediaStop v1 12000", "close v1",
                "createItem title null, duration 0 ms, category null, player v2, asset other.mp4, VIDEO_ON_DEMAND, null",
                "mediaPlay v2 0", "mediaStop v2 0", "close v2", clip, "mediaPlay v1 12000", "close v1"), media);
    }

    @Test
    public void userInfoReachesBrazeAndIsReadByOmniture() {
        App.getAuth().setUserInfo(Map.of(USER_ID, "u1", CUSTOM + "level#20", "gold"), Map.of());
        assertEquals("u1", provider(AnalyticsBraze.class).braze.getCurrentUser().getUserId());

        try (MockedStatic<com.adobe.mobile.Analytics> adobe = mockStatic(com.adobe.mobile.Analytics.class)) {
            provider(AnalyticsOmniture.class).setScreen(null, "Home", Map.of("pugpigId", "42", "pugpigPageName", "x"));
            adobe.verify(() -> com.adobe.mobile.Analytics.trackState("Home",
                    Map.of("pugpigId", "42", "pugpigPageName", "x", USER_ID, "u1")));
        }
    }

    @Test
    public void brazeSwitchesOnlyToANewUserAndRegistersEachTokenOnce() {
        Braze braze = mock(Braze.class);
        BrazeUser user = mock(BrazeUser.class);
        when(braze.getCurrentUser()).thenReturn(user);
        when(user.getUserId()).thenReturn("u1");
        AnalyticsBraze provider;
        try (MockedStatic<Braze> brazeStatic = mockStatic(Braze.class)) {
            brazeStatic.when(() -> Braze.getInstance(any())).thenReturn(braze);
            provider = new AnalyticsBraze(new BoltConfig.BrazeConfig(App.getConfig().analytics("AnalyticsBraze")), true);
        }

        provider.setUserInfo(Map.of(USER_ID, "u1"), Map.of());
        provider.setUserInfo(Map.of(USER_ID, ""), Map.of());
        verify(braze, never()).changeUser(anyString());
        provider.setUserInfo(Map.of(USER_ID, "u2", CUSTOM + "level#20", "gold"), Map.of());
        verify(braze).changeUser("u2");
        verify(user).setCustomAttribute("level#20", "gold");
        when(braze.getCurrentUser()).thenReturn(null);
        provider.setUserInfo(Map.of(CUSTOM + "level#20", "silver"), Map.of());

        provider.onNewToken("a");
        provider.onNewToken("a");
        provider.onNewToken("b");
        verify(braze).setRegisteredPushToken("a");
        verify(braze).setRegisteredPushToken("b");
        assertEquals("b", provider.getPushIdentifier());
    }

    @Test
    public void pushFromTheServiceReachesBraze() {
        AnalyticsBraze braze = provider(AnalyticsBraze.class);
        PushMessagingService service = Robolectric.setupService(PushMessagingService.class);
        service.onNewToken("token1");
        assertEquals("token1", braze.braze.getRegisteredPushToken());
        assertEquals("token1", braze.getPushIdentifier());

        RemoteMessage message = new RemoteMessage.Builder("sender").addData("extra", "{\"article\":{\"id\":\"7\",\"tag\":\"\"}}").build();
        try (MockedStatic<BrazeFirebaseMessagingService> brazePush = mockStatic(BrazeFirebaseMessagingService.class)) {
            service.onMessageReceived(message);
            brazePush.verify(() -> BrazeFirebaseMessagingService.handleBrazeRemoteMessage(any(), eq(message)));
        }
        assertEquals("7", braze.retrieveValueFromPayload(message, "article.id"));
        assertNull(braze.retrieveValueFromPayload(message, "article.tag"));
        assertNull(braze.retrieveValueFromPayload(message, "article.title"));
        assertNull(braze.retrieveValueFromPayload(new RemoteMessage.Builder("sender").addData("extra", "{bad").build(), "id"));
    }

    @Test
    public void setEnabledTurnsBrazeAndDotmetricsOffAndOn() {
        App.getAnalytics().setEnabled(false);
        assertTrue(Braze.isDisabled());
        assertEquals("setOptOut true", lastLog("Dotmetrics"));
        App.getAnalytics().sendEvent("BoltShare", "Article", "Story", Map.of());
        assertEquals("setOptOut true", lastLog("Dotmetrics"));

        App.getAnalytics().setEnabled(true);
        assertFalse(Braze.isDisabled());
        assertEquals("setOptOut false", lastLog("Dotmetrics"));
    }

    @Test
    public void dimensionValueIgnoresTheIndexAndCase() {
        Map<String, String> dimensions = Map.of("pugpigId", "42", "pugpigPageName", "Home");
        assertEquals("42", Analytics.Dimension.stringValue("pugpigID#17", dimensions));
        assertEquals("Home", Analytics.Dimension.stringValue("pugpigPageName", dimensions));
        assertNull(Analytics.Dimension.stringValue("pugpigPageType#7", dimensions));
    }
}
