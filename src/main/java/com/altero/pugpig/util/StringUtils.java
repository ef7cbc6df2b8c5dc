package com.altero.pugpig.util;

public class StringUtils {

    /**
     * The number in text, or defaultValue when text is null or not a whole number.
     */
    public static long longFromString(String text, long defaultValue) {
        try {
            return Long.parseLong(text);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
