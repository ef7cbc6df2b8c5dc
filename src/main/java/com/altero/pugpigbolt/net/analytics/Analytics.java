package com.altero.pugpigbolt.net.analytics;

import android.app.Activity;

import java.util.Map;

/**
 * An analytics provider: events and screens, each with its dimensions keyed by Dimension names.
 */
public interface Analytics {

    enum Dimension {
        pugpigPageType,
        pugpigPageName,
        pugpigVideoTotalSeconds,
        pugpigVideoElapsedSeconds,
        pugpigId,
        internalPriceAmount,
        internalPriceCurrency,
        internalTransactionId,
        internalStoreProvider;

        /**
         * The value put in dimensions under the named dimension. Case is ignored and a "#N" suffix,
         * the dimension's index, is not part of the name: "pugpigID#17" reads pugpigId.
         */
        public static String stringValue(String name, Map<String, String> dimensions) {
            String key = name.split("#")[0];
            for (Dimension dimension : values()) {
                if (dimension.name().equalsIgnoreCase(key))
                    return dimensions.get(dimension.name());
            }
            return null;
        }
    }

    void sendEvent(String action, String category, String label, Map<String, String> dimensions);

    void setScreen(Activity activity, String screenName, Map<String, String> dimensions);
}
