/*
 * Builds a URL query one pair at a time: the constructor adds the first pair, each later add puts
 * "&" before its pair, and toString returns the text so far.
 */
package com.android.airfind.browsersdk.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * A URL query, name=value pairs joined by "&", each part URL-encoded; a null value is empty.
 */
public class QueryString {
    private final StringBuilder query = new StringBuilder();

    public QueryString(String name, String value) {
        add(name, value);
    }

    public void add(String name, String value) {
        if (query.length() > 0) {
            query.append('&');
        }
        query.append(encode(name)).append('=').append(encode(value));
    }

    /**
     * Encodes with ConfigurationHelper.getEncoding(): for name "q" and value "a b", add appends
     * "q=a+b". An encoding the runtime doesn't support becomes an IllegalStateException.
     */
    private static String encode(String value) {
        try {
            return value == null ? "" : URLEncoder.encode(value, ConfigurationHelper.getEncoding());
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public String toString() {
        return query.toString();
    }
}
