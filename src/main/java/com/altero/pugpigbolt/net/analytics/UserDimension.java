package com.altero.pugpigbolt.net.analytics;

public class UserDimension {

    /**
     * The short name of a user-info key, which is a schema URL: the part after its last "/".
     */
    public static String shortDimensionFor(String key) {
        return key.substring(key.lastIndexOf('/') + 1);
    }
}
