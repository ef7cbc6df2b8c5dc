/*
 * Sends events and screen views to Google Analytics through a single Tracker built from the "UA"
 * id in the "AnalyticsGoogle" config. The constructor throws when that id is missing, so any
 * instance that exists has a tracker. Purchase events carry an ecommerce product and purchase
 * action instead of custom dimensions. Other events and all screen views get custom dimensions
 * from the pugpig dimension names and from numbered keys in the user's auth info.
 */
package com.altero.pugpigbolt.net.analytics;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.analytics.ecommerce.Product;
import com.google.android.gms.analytics.ecommerce.ProductAction;
import com.altero.pugpigbolt.App;

import java.security.InvalidParameterException;
import java.util.Map;

import org.json.JSONObject;

public class AnalyticsGoogle implements Analytics {

    /**
     * The field is only null on the path that throws, so the send methods can use it without a
     * check.
     */
    private final Tracker tracker;

    public AnalyticsGoogle() {
        // Find Google Analytics tracking identifier

        String identifier = "";
        JSONObject ga = App.getConfig().analytics("AnalyticsGoogle");
        if (ga != null) {
            // optString returns an empty string when "UA" is absent, which routes a missing id to
            // the throwing branch.
            identifier = ga.optString("UA");
        }

        if (!TextUtils.isEmpty(identifier)) {
            final Context context = App.getContext();
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(context);

            App.getLog().i("Google Analytics tracker id: %s", identifier);
            tracker = analytics.newTracker(identifier);

            tracker.setAppVersion(AnalyticsDispatcher.getAppVersion(context));

            // Turning this on makes the tracker collect the advertising id itself; the thread
            // below only logs it.
            tracker.enableAdvertisingIdCollection(true);

            // Look up the advertising ID off the main thread

            new Thread(new Runnable() {
                // getAdvertisingIdInfo is a blocking call, so it runs on its own thread. The id
                // and limit-ad-tracking flag are only logged and not stored.
                @Override
                public void run() {
                    // Any failure, such as Play services being unavailable, is logged and
                    // otherwise ignored.
                    try {
                        AdvertisingIdClient.Info idInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
                        App.getLog().i("Advertising ID (IDFA): %s (limited ? %s)", idInfo.getId(), idInfo.isLimitAdTrackingEnabled());
                    } catch (Exception e) {
                        App.getLog().i("Failed to get Advertising ID (IDFA): %s", e.getLocalizedMessage());
                    }
                }
            }).start();
        } else {
            // The final field must be assigned on every path, including the one that throws.
            tracker = null;
            throw new InvalidParameterException("Google Analytics is enabled, but there is no tracking ID defined");
        }
    }

    @Override
    public void sendEvent(String action, String category, String label, Map<String, String> dimensions) {
        HitBuilders.EventBuilder eventBuilder = new HitBuilders.EventBuilder();

        eventBuilder.setAction(action);
        eventBuilder.setCategory(category);
        eventBuilder.setLabel(label);

        // IAP

        if (action.equals("BoltSubscriptionPurchase")) {
            // Purchase hits describe one subscription product whose id is the event label.
            Product product = new Product();
            ProductAction productAction = new ProductAction(ProductAction.ACTION_PURCHASE);

            String transactionId = dimensions.get(Analytics.Dimension.internalTransactionId.name());
            String transactionAffiliation = dimensions.get(Analytics.Dimension.internalStoreProvider.name());
            Double transactionRevenue;
            try {
                // A missing price passes null to Double.valueOf, which throws
                // NullPointerException, and bad text throws NumberFormatException; both leave
                // revenue null, so no price or revenue is set.
                transactionRevenue = Double.valueOf(dimensions.get(Analytics.Dimension.internalPriceAmount.name()));
            } catch (NullPointerException | NumberFormatException e) {
                transactionRevenue = null;
            }

            // Example: label "monthly" with price "4.99" gives product monthly, quantity 1, price
            // 4.99, and transaction revenue 4.99.
            product.setId(label).setQuantity(1).setCategory("Subscription");

            if (transactionRevenue != null) {
                product.setPrice(transactionRevenue);
            }

            if (transactionId != null) {
                productAction.setTransactionId(transactionId);
            }
            if (transactionAffiliation != null) {
                productAction.setTransactionAffiliation(transactionAffiliation);
            }
            if (transactionRevenue != null) {
                productAction.setTransactionRevenue(transactionRevenue);
            }

            // Purchase hits skip addDimensionsToEvent, so they carry no custom dimensions or user
            // info.
            eventBuilder.addProduct(product)
                    .setProductAction(productAction);

            eventBuilder.setAction(action);
        } else {
            addDimensionsToEvent(eventBuilder, dimensions);
        }

        tracker.send(eventBuilder.build());
    }

    @Override
    public void setScreen(Activity activity, String screenName, Map<String, String> dimensions) {
        // The screen name is set on the tracker itself, so it also stays on later hits sent
        // through this tracker.
        tracker.setScreenName(screenName);
        HitBuilders.ScreenViewBuilder screenViewBuilder = new HitBuilders.ScreenViewBuilder();
        addDimensionsToEvent(screenViewBuilder, dimensions);
        tracker.send(screenViewBuilder.build());
    }

    /**
     * Shared by event and screen builders through their common HitBuilder type.
     */
    private void addDimensionsToEvent(HitBuilders.HitBuilder eventBuilder, Map<String, String> dimensions) {
        // Add Pugpig specific dimensions/"custom" dimension
        for (String key: dimensions.keySet()) {
            // Only keys that start with "pugpig" and exactly match a Dimension constant are used;
            // the index is the constant's ordinal plus one, so the first constant becomes custom
            // dimension 1.
            if (key.startsWith("pugpig" )) {
                try {
                    Dimension dimension = Dimension.valueOf(key);
                    eventBuilder.setCustomDimension(dimension.ordinal() + 1, dimensions.get(key));
                } catch (IllegalArgumentException e) {
                    // Ignore unknown dimensions
                }
            }
        }

        // Add user auth info specific to the publisher
        Map<String, String> userInfo = App.getAuth().userInfo();
        if (userInfo != null) {
            for (String key: userInfo.keySet()) {
                // Only keys with the publisher's custom-analytics schema prefix are used; the
                // dimension index is the number after the first '#'.
                if (key.startsWith("http://schema.pugpig.com/custom_analytics/")) {
                    int hashIndex = key.indexOf("#");
                    if (hashIndex != -1) {
                        String indexStr = key.substring(hashIndex + 1);
                        try {
                            int index = Integer.parseInt(indexStr);
                            // Indices below 18 are skipped. For example, a key ending in "#20"
                            // sets dimension 20, while one ending in "#5" or "#x" is ignored.
                            if (index >= 18) {
                                eventBuilder.setCustomDimension(index, userInfo.get(key));
                            }
                        } catch (NumberFormatException e) {
                            // Ignore keys without a numeric index
                        }
                    }
                }
            }
        }
    }
}
