// Stand-in for Google Analytics' ecommerce Product, which the registry does not serve: it keeps the
// values set on it for the hit it is added to.
package com.google.android.gms.analytics.ecommerce;

import java.util.Map;
import java.util.TreeMap;

public class Product {

    public final Map<String, String> fields = new TreeMap<>();

    private Product set(String name, Object value) {
        fields.put(name, String.valueOf(value));
        return this;
    }

    public Product setId(String id) {
        return set("id", id);
    }

    public Product setQuantity(int quantity) {
        return set("quantity", quantity);
    }

    public Product setCategory(String category) {
        return set("category", category);
    }

    public Product setPrice(double price) {
        return set("price", price);
    }
}
