// Stand-in for Google Analytics' ecommerce ProductAction, which the registry does not serve: it
// keeps its action and the values set on it for the hit it is set on.
package com.google.android.gms.analytics.ecommerce;

import java.util.Map;
import java.util.TreeMap;

public class ProductAction {

    public static final String ACTION_PURCHASE = "purchase";

    public final Map<String, String> fields = new TreeMap<>();

    public ProductAction(String action) {
        fields.put("action", action);
    }

    private ProductAction set(String name, Object value) {
        fields.put(name, String.valueOf(value));
        return this;
    }

    public ProductAction setTransactionId(String id) {
        return set("transactionId", id);
    }

    public ProductAction setTransactionAffiliation(String affiliation) {
        return set("transactionAffiliation", affiliation);
    }

    public ProductAction setTransactionRevenue(double revenue) {
        return set("transactionRevenue", revenue);
    }
}
