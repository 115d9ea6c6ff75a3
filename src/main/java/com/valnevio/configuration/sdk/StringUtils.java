/*
 * Null-safe emptiness check; a string made only of spaces counts as not empty.
 */
package com.valnevio.configuration.sdk;

public final class StringUtils {

    private StringUtils() {
    }

    public static boolean isNullOrEmpty(String value) {
        return value == null || value.isEmpty();
    }
}
