/*
 * Collects a list of URL strings from app resources and ConfigurationHelper, and pulls host names
 * and base domains out of URL strings. getValnevioUrls rebuilds that list on every call through
 * setValnevioUrls. setValnevioUrls appends to the list it is given and then keeps that list as the
 * field. getBaseDomain runs getHost first to drop scheme, path and port, then keeps the last two
 * dot-separated labels.
 */
package com.android.airfind.browser.util;

import com.android.airfind.browser.Browser;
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

    public void setValnevioUrls(List<String> valnevioUrls) {
        if(Browser.getAppContext().getResources().getString(R.string.homepage_base) != ""){
            valnevioUrls.add(Browser.getAppContext().getResources().getString(R.string.homepage_base));
        }
        if (!Browser.getAppContext().getResources().getStringArray(R.array.search).equals("")){
           valnevioUrls.add(Browser.getAppContext().getResources().getStringArray(R.array.search)[1]);
        }
        if (ConfigurationHelper.getChromeHomePageUrl() != ""){
            valnevioUrls.add(ConfigurationHelper.getChromeHomePageUrl());
        }
        if (ConfigurationHelper.getDomain() != ""){
            valnevioUrls.add(ConfigurationHelper.getDomain());
        }
        if (ConfigurationHelper.getHomepageUrl() != ""){
            valnevioUrls.add(ConfigurationHelper.getHomepageUrl());
        }
        valnevioUrls.add("http://dev.vendor.example/");
        // The passed list itself becomes the field, so a caller holding that list sees the same
        // entries.
        this.valnevioUrls = valnevioUrls;
    }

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

    public String getHost(String url) {
        // Null or empty input yields "", which getBaseDomain then returns unchanged.
        if (url == null || url.length() == 0) {
            return "";
        } else {
            int doubleslash = url.indexOf("//");
            // Without "//" the host starts at index 0, so "example.com/x" gives "example.com".
            if (doubleslash == -1) {
                doubleslash = 0;
            } else {
                doubleslash += 2;
            }
            int end = url.indexOf('/', doubleslash);
            end = end >= 0 ? end : url.length();
            int port = url.indexOf(':', doubleslash);
            end = (port > 0 && port < end) ? port : end;
            return url.substring(doubleslash, end);
        }
    }
}
