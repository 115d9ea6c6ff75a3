/*
 * Collects the addresses the browser treats as its own, and extracts hosts and base domains from
 * URL strings. The list getter rebuilds the list on every call from string resources and the
 * configuration helper, replacing the field. getHost and getBaseDomain parse with plain index
 * arithmetic rather than a URI parser.
 */
package com.android.airfind.browsersdk.util;

import com.android.airfind.browsersdk.BrowserSdk;
import com.android.valnevio.browsersdk.R;

import java.util.ArrayList;
import java.util.List;

public class AfUrlMatcher {

    List<String> valnevioUrls = new ArrayList<>();

    /**
     * Each call builds the list afresh from the current configuration.
     */
    public List<String> getValnevioUrls() {

        setValnevioUrls(new ArrayList<>());
        return valnevioUrls;
    }

    public static String getHost(String url) {
        if (url == null || url.length() == 0) {
            return "";
        }
        int doubleslash = url.indexOf("//");
        if (doubleslash == -1) {
            doubleslash = 0;
        } else {
            doubleslash += 2;
        }
        int end = url.indexOf('/', doubleslash);
        end = end >= 0 ? end : url.length();
        int port = url.indexOf(':', doubleslash);
        // port > 0 skips a colon at index 0. A colon that comes after end, as in a path or query,
        // is ignored.
        end = port > 0 && port < end ? port : end;
        return url.substring(doubleslash, end);
    }

    /**
     * Walks the dots until only one remains to its right, keeping the last two labels.
     * "a.b.example.org" gives "example.org", and a host with one dot or none is returned whole.
     */
    public String getBaseDomain(String url) {
        String host = getHost(url);
        int startIndex = 0;
        int nextIndex = host.indexOf('.');
        int lastIndex = host.lastIndexOf('.');
        while (nextIndex < lastIndex) {
            startIndex = nextIndex + 1;
            nextIndex = host.indexOf('.', startIndex);
        }
        if (startIndex > 0) {
            return host.substring(startIndex);
        } else {
            return host;
        }
    }

    /**
     * Adds each configured address only when it is non-empty, in a fixed order, then always
     * appends a fixed test address. Only the element at index 1 of the search array is used. The
     * list passed in is modified and becomes the field.
     */
    public void setValnevioUrls(List<String> valnevioUrls){
        if(!BrowserSdk.Companion.getContext().getResources().getString(R.string.homepage_base).equals("")) {
            valnevioUrls.add(BrowserSdk.Companion.getContext().getResources().getString(R.string.homepage_base));
        }
        if(!BrowserSdk.Companion.getContext().getResources().getStringArray(R.array.search).equals("")) {
            valnevioUrls.add(BrowserSdk.Companion.getContext().getResources()
                    .getStringArray(R.array.search)[1]);
        }
        if(!ConfigurationHelper.getChromeHomePageUrl().equals("")) {
            valnevioUrls.add(ConfigurationHelper.getChromeHomePageUrl());
        }
        if(!ConfigurationHelper.getDomain().equals("")) {
            valnevioUrls.add(ConfigurationHelper.getDomain());
        }
        if(!ConfigurationHelper.getHomepageUrl().equals("")) {
            valnevioUrls.add(ConfigurationHelper.getHomepageUrl());
        }
        valnevioUrls.add("http://test-user.example/");
        this.valnevioUrls = valnevioUrls;
    }



}
