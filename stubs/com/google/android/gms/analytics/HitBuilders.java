// Stand-in for Google Analytics' HitBuilders, which the registry does not serve: each builder
// builds its hit from the values set on it.
package com.google.android.gms.analytics;

import com.google.android.gms.analytics.ecommerce.Product;
import com.google.android.gms.analytics.ecommerce.ProductAction;

import java.util.Map;
import java.util.TreeMap;

public class HitBuilders {

    /**
     * Keys here are readable names such as hitType and dimension1, unlike the Google Analytics
     * library, whose builders use measurement protocol keys such as &t and &cd1.
     */
    @SuppressWarnings("unchecked")
    public static class HitBuilder<T extends HitBuilder<T>> {
        private final Map<String, String> hit = new TreeMap<>();
        private int products;

        T set(String name, String value) {
            hit.put(name, value);
            return (T) this;
        }

        public T setCustomDimension(int index, String value) {
            return set("dimension" + index, value);
        }

        public T addProduct(Product product) {
            products++;
            product.fields.forEach((name, value) -> hit.put("product" + products + "." + name, value));
            return (T) this;
        }

        public T setProductAction(ProductAction action) {
            action.fields.forEach((name, value) -> hit.put("productAction." + name, value));
            return (T) this;
        }

        public Map<String, String> build() {
            return new TreeMap<>(hit);
        }
    }

    public static class EventBuilder extends HitBuilder<EventBuilder> {
        public EventBuilder() {
            set("hitType", "event");
        }

        public EventBuilder setCategory(String category) {
            return set("category", category);
        }

        public EventBuilder setAction(String action) {
            return set("action", action);
        }

        public EventBuilder setLabel(String label) {
            return set("label", label);
        }
    }

    public static class ScreenViewBuilder extends HitBuilder<ScreenViewBuilder> {
        public ScreenViewBuilder() {
            set("hitType", "screenview");
        }
    }
}
