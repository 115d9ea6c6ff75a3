package com.android.airfind.browser.util;

import android.app.Application;
import android.text.TextUtils;

import com.valnevio.analytics.sdk.ValnevioAnalyticsSdk;
import com.valnevio.configuration.sdk.ValnevioConfigurationSdk;
import com.android.airfind.browser.BuildConfig;

import java.net.URI;
import java.net.URISyntaxException;

public class ConfigurationHelper {
    public static final String PARAM_HOME = "homepage";
    public static final String PARAM_DOMAIN = "domain";
    public static final String PARAM_DOMAIN_DEFAULT = "android.vendor.example";
    public static final String PARAM_AFFILIATED_ID = "affiliateId";
    public static final String PARAM_BRAND = "brand";
    public static final String PARAM_CLIENT = "client";
    public static final String PARAM_SOURCE = "source";
    public static final String PARAM_SOURCE_DEFAULT = "android-home";
    public static final String PARAM_CLIENT_ID = "clientId";
    public static final String PARAM_CHROME = "chromeHomepage";
    public static final String PARAM_CLIENT_ID_DEFAULT = "50012";

    private static final String TAG = "ConfigurationHelper";
    private static final String ENCODING = "UTF-8";
    public static final String BUILD_TYPE_DEBUG = "debug";
    public static final String BUILD_TYPE_RELEASE = "release";
    private static final String SEARCH_ENGINE_LABEL = "Search";
    private static final String FAVICON_FILENAME = "favicon.ico";
    /**
     * getSuggestUri returns this as is, with the {searchTerms} and {language} placeholders left
     * unfilled.
     */
    private static final String SEARCH_SUGGESTION_URI = "http://api.vendor.example/autocomplete/v1?query={searchTerms}&language={language}";

    public static void initValnevioConfigurationSdk(final Application application) {
        // Any build type other than release, debug included, turns on SDK logging.
        if (!BuildConfig.BUILD_TYPE.equals(BUILD_TYPE_RELEASE)) {
            ValnevioConfigurationSdk.enableLogging(true);
        }
        ValnevioConfigurationSdk.initialize(application.getApplicationContext());
        // Runs on each auto-update. User properties are re-sent only when the fetch succeeded and
        // the version changed, so a successful fetch of the same version sends nothing.
        ValnevioConfigurationSdk.requestConfigAutoUpdate((success, versionUpdated, parameterUpdated, message) -> {
            if (success && versionUpdated) {
                ValnevioAnalyticsSdk
                        .getInstance()
                        .addUserProperties(
                                Constant.UserProperties
                                        .allUserProperties(application));
            }
        });
    }

    public static String getChromeHomePageUrl() {
        // getUrl cuts a URL that has a query down to scheme, host and "/"; a value without a query
        // passes through unchanged.
        String url = getUrl(ValnevioConfigurationSdk.getParameter(PARAM_CHROME));
        return TextUtils.isEmpty(url) ? "" : url;
    }

    public static String getDomain() {
        String domain = ValnevioConfigurationSdk.getParameter(PARAM_DOMAIN, PARAM_DOMAIN_DEFAULT);
        // In case of PARAM_DOMAIN_DEFAULT != null, and "" received from server we will fill it
        // with default value. Otherwise we will give priority to server value.
        if (!TextUtils.isEmpty(PARAM_DOMAIN_DEFAULT) && TextUtils.isEmpty(domain)) {
            domain = PARAM_DOMAIN_DEFAULT;
        }
        return TextUtils.isEmpty(domain) ? "" : domain;
    }

    public static String getHomepageUrl() {
        String url = getUrl(ValnevioConfigurationSdk.getParameter(PARAM_HOME));
        return TextUtils.isEmpty(url) ? "" : url;
    }

    public static String getHomepageUri() {
        String hompageUri = checkUrl(ValnevioConfigurationSdk.getParameter(PARAM_HOME));
        if (!TextUtils.isEmpty(hompageUri)) {
            hompageUri = hompageUri + (hompageUri.contains("?")?"&":hompageUri.endsWith("/")?"":"/");
        }
        return TextUtils.isEmpty(hompageUri) ? "" : hompageUri;
    }

    public static String getChromeHomePageUri() {
        String chromeHomePageUri = checkUrl(ValnevioConfigurationSdk.getParameter(PARAM_CHROME));
        if (!TextUtils.isEmpty(chromeHomePageUri)) {
            // Same rule as getHomepageUri, applied to the chromeHomepage parameter.
            chromeHomePageUri = chromeHomePageUri + (chromeHomePageUri.contains("?")?"&":chromeHomePageUri.endsWith("/")?"":"/");
        }
        return TextUtils.isEmpty(chromeHomePageUri) ? "" : chromeHomePageUri;
    }

   private static String checkUrl(String url){
       if(url == null)
           return null;

       if (url.isEmpty())
           return "";
       if(!url.contains("https:") && !url.contains("http:")){
           url = "http://" + url;
       }
       return url;
   }

    public static String getAfBrand() {
         // The brand value comes from the configured affiliateId parameter.
         String affiliateId = ValnevioConfigurationSdk.getParameter(PARAM_AFFILIATED_ID);
        return TextUtils.isEmpty(affiliateId) ? "" : affiliateId;
    }

    public static String getClientId() {
        String clientId = ValnevioConfigurationSdk.getParameter(PARAM_CLIENT_ID);
        return TextUtils.isEmpty(clientId) ? "" : clientId;
    }

    /**
     * Check home page URL available or not.
     */
    public static boolean isHomePageAvailable() {
        try {
            // Either parameter being set is enough; an exception while reading them counts as not
            // available.
            if(getHomepageUri().isEmpty() && getChromeHomePageUri().isEmpty()){
                return false;
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Provide URI to lead to the home page with embedded query parameters.
     */
    public static String getHomeBaseUrl() {
        String host = "";

        QueryString queryString = new QueryString(PARAM_BRAND, getAfBrand());
        queryString.add(PARAM_CLIENT, getClientId());
        queryString.add(PARAM_SOURCE, ConfigurationHelper.PARAM_SOURCE_DEFAULT);
        // The homepage parameter wins, and chromeHomepage is used only when homepage yields an
        // empty URI.
        if (getHomepageUri() != "") {
            host = getHomepageUri();
        } else if (getChromeHomePageUri() != "") {
            host = getChromeHomePageUri();
        }
        if(host != ""){
            String prefix = "";
            prefix += host.endsWith("/") ? "?" : "";
            host += prefix + queryString;
        }
        return host;
    }

    /**
     * Get domain string with separator.
     */
    public static String getDomainWithSeparator() {
        // Adds a trailing "/" to getDomain, so an empty server value also gives the default.
        String domain = getDomain();
        if (domain != null) {
            String suffix = "";
            // For example, "android.vendor.example" becomes "android.vendor.example/", while a
            // value already ending in "/" is kept as is.
            suffix += domain.endsWith("/") ? "" : "/";
            domain = domain + suffix;
        }
        return TextUtils.isEmpty(domain) ? "" : domain;
    }

    /**
     * Search label to show in the view on start screen.
     */
    public static String getSearchEngineLabel() {
        // The label depends only on chromeHomepage, not on homepage.
        return TextUtils.isEmpty(getChromeHomePageUrl()) ? "" : SEARCH_ENGINE_LABEL;
    }

    public static String getEncoding() {
        return ENCODING;
    }

    public static String getFaviconUri() {
        if (!TextUtils.isEmpty(getHomepageUrl())) {
            return TextUtils.isEmpty(getHomepageUrl()) ? "" : getHomepageUrl() + FAVICON_FILENAME;
        } else {
            return TextUtils.isEmpty(getChromeHomePageUrl()) ? "" : getChromeHomePageUrl() + FAVICON_FILENAME;
        }
    }

    public static String getUrl(String webUrl) {
        if (webUrl != null && webUrl.contains("?")) {
            try {
                URI webUri = new URI(webUrl.contains("://") ? webUrl : "http://" + webUrl);
                if (webUrl.contains("http://")) {
                    return "http://" + webUri.getHost() + "/";
                } else if (webUrl.contains("https://")) {
                    return "https://" + webUri.getHost() + "/";
                }
                return webUri.getHost() + "/";
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
        } else {
            // Null and query-free values come back unchanged, so this method can return null.
            return webUrl;
        }

        // Reached only when parsing failed.
        return "";
    }

    public static String getSearchUrl() {
        QueryString queryString = new QueryString(PARAM_BRAND, getAfBrand());
        queryString.add(PARAM_SOURCE, ConfigurationHelper.PARAM_SOURCE_DEFAULT);
        return getDomainWithSeparator() != "" ? "http://" + getDomainWithSeparator() + "search?q={searchTerms}&" + queryString : getChromeHomePageUrl() + "search?q={searchTerms}&" + queryString;
    }

    public static String getSuggestUri() {
        return SEARCH_SUGGESTION_URI;
    }
}
