/*
 * Reads remote configuration parameters through the configuration SDK and turns them into the home
 * page, domain, search and favicon URLs the browser uses, falling back to fixed defaults. The
 * getters query the SDK again on each call and keep no state here, so they reflect whatever
 * parameters the SDK currently holds. The URL getters build on each other. getUrl and checkUrl
 * normalise raw parameters, and the Uri getters add an ending ready for parameters. getHomeBaseUrl
 * and getSearchUrl then append brand, client and source.
 */
package com.android.airfind.browsersdk.util;

import android.content.Context;
import android.text.TextUtils;

import com.valnevio.analytics.sdk.ValnevioAnalyticsSdk;
import com.valnevio.configuration.sdk.ValnevioConfigurationSdk;
import com.android.airfind.browsersdk.BrowserSdk;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.concurrent.TimeUnit;

public class ConfigurationHelper {

    public static final String PARAM_DOMAIN = "domain";
    public static final String PARAM_BRAND = "brand";
    public static final String PARAM_CHROME = "chromeHomepage";
    public static final String PARAM_CLIENT = "client";
    public static final String PARAM_CLIENT_ID = "clientId";
    public static final String PARAM_CLIENT_ID_DEFAULT = "50012";
    public static final String PARAM_AFFILIATED_ID = "affiliateId";
    public static final String PARAM_API_KEY = "apiKey";
    public static final String PARAM_SEARCH_TERM = "search_term";
    public static final String PARAM_SEARCH_TERM_Q = "q";
    public static final String PARAM_SEARCH_TERM_QUERY = "query";
    public static final String PARAM_SEARCH_PROVIDER = "searchProvider";
    public static final String PARAM_PROVIDER_URI_OVERRIDE = "provider";
    public static final String PARAM_HOME = "homepage";
    public static final String PARAM_HOME_PAGE_SYNC_TIMEOUT = "homePageTimeout";
    public static final String PARAM_SOURCE = "source";
    /**
     * Sent as the source parameter in both the home and the search URLs.
     */
    public static final String PARAM_SOURCE_DEFAULT = "android-home";
    public static final String PARAM_DOMAIN_DEFAULT = "android.airfind.com";
    public static final String SEARCH_PROVIDER_DEFAULT = "bing";
    private static final String ENCODING = "UTF-8";
    private static final String TAG = "ConfigurationHelper";
    public static final String FAVICON_FILENAME = "favicon.ico";
    /**
     * Template whose brace placeholders are left for callers to fill. getSuggestUri returns it as
     * is.
     */
    private static final String SEARCH_SUGGESTION_URI =
            "https://api.valnevio.com/autocomplete/v1?query={searchTerms}&language={language}&clientId={clientId}&brand={affiliateId}";
    public static final String BUILD_TYPE_DEBUG = "debug";
    public static final String BUILD_TYPE_RELEASE = "release";
    private static final String PARAM_DEFAULT_PRIVATE = "defaultPrivateBrowsing";
    private static final String BRAZE = "braze";
    private static final String SEARCH_ENGINE_LABEL = "Search";

    public static void initValnevioConfigurationSdk(final Context context) {
        if (BrowserSdk.Companion.getInstance().getDebug()) {
            ValnevioConfigurationSdk.enableLogging(true);
        }


        ValnevioConfigurationSdk.initialize(context.getApplicationContext());
        // When an update succeeds with changed parameters, the analytics user properties are
        // rebuilt from the new configuration.
        ValnevioConfigurationSdk.requestConfigAutoUpdate((success, paramsChanged, status, message) -> {
            if (success && paramsChanged) {
                ValnevioAnalyticsSdk.getInstance()
                        .addUserProperties(Constant.UserProperties.allUserProperties(context));
            }
        });
    }

    public static String getChromeHomePageUrl(){
        String url = getUrl(ValnevioConfigurationSdk.getParameter(PARAM_CHROME));
        return TextUtils.isEmpty(url) ? "" : url;
    }

    public static String getDomain(){
        String defaultDomain = PARAM_DOMAIN_DEFAULT;
        String domain = defaultDomain;
        // The default is also passed to the SDK as its fallback, and any non-empty parameter
        // replaces the default.
        String parameter = ValnevioConfigurationSdk.getParameter(PARAM_DOMAIN, PARAM_DOMAIN_DEFAULT);
        if (TextUtils.isEmpty(defaultDomain) || !TextUtils.isEmpty(parameter)) {
            domain = parameter;
        }
       return TextUtils.isEmpty(domain) ? "" : domain;

    }

    public static String getHomepageUrl(){
        // getUrl trims a URL that has a query down to scheme and host. A null result becomes an
        // empty string.
        return getUrl(ValnevioConfigurationSdk.getParameter(PARAM_HOME)) == null ? "" : getUrl(ValnevioConfigurationSdk.getParameter(PARAM_HOME));

    }
    public static String getHomepageUri(){
        String homepage = checkUrl(ValnevioConfigurationSdk.getParameter(PARAM_HOME));
        if(!TextUtils.isEmpty(homepage)) {
            homepage += (homepage.contains("?") ? "&" : homepage.endsWith("/") ? "" : "/");
        }
        return homepage == null ? "" : homepage;
    }

    public static String getChromeHomePageUri(){
        String homepage = checkUrl(ValnevioConfigurationSdk.getParameter(PARAM_CHROME));
        if(!TextUtils.isEmpty(homepage)) {
            homepage += (homepage.contains("?") ? "&" : homepage.endsWith("/") ? "" : "/");
        }
        return homepage == null ? "" : homepage;
    }

    private static String checkUrl(String url) {
        String builtUrl = null;
        if (url != null) {
            if (url.isEmpty()) {
                return "";
            } else if (!url.contains("https:") && !url.contains("http:")) {
                builtUrl = "http://" + url;
            } else {
                builtUrl = url;
            }
        }
        return builtUrl;
    }

    public static boolean isHomePageAvailable() {
        boolean available = false;
        try {
            // An exception while reading either page counts as no home page.
            available =  !getHomepageUri().isEmpty() || !getChromeHomePageUri().isEmpty();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return available;
    }

    public static String getHomeBaseUrl(){

        QueryString qs = new QueryString(PARAM_BRAND, ValnevioConfigurationSdk.getAffiliateId());
        qs.add(PARAM_CLIENT, ValnevioConfigurationSdk.getClientId());
        qs.add(PARAM_SOURCE, PARAM_SOURCE_DEFAULT);

        String homeBaseUrl = "";
        String separator = "";

        String url = "";
        if(!getHomepageUri().equals("")) {
            url = getHomepageUri();
        }else if(!getChromeHomePageUri().equals("")){
            url = getChromeHomePageUri();
        }

        // append a question mark when the url ends with a slash
        if(!url.equals("")){
            separator = url.endsWith("/") ? "?" : "";
            homeBaseUrl = url + separator + qs;
        }
        return homeBaseUrl;
    }

    /**
     * Appends "/" to getDomain unless already present, so "android.airfind.com" gives
     * "android.airfind.com/".
     */
    public static String getDomainWithSeparator(){
        String domain = getDomain();
        String domainWithSeparator = domain;
        if(null != domain) {
            domainWithSeparator = domain + (domain.endsWith("/") ? "" : "/");
        }
        return TextUtils.isEmpty(domainWithSeparator) ? "" : domainWithSeparator;
    }

    public static String getSearchEngineLabel() {
        return SEARCH_ENGINE_LABEL;
    }

    public static String getFaviconUri(){
        // Appends the favicon file name to the home page URL, falling back to the Chrome home
        // page, else empty.
        return !TextUtils.isEmpty(getHomepageUrl()) ? getHomepageUrl() + FAVICON_FILENAME : (!TextUtils.isEmpty(getChromeHomePageUrl()) ? getChromeHomePageUrl() + FAVICON_FILENAME : "");
    }

    public static String getUrl(String url) {
        if(url != null && url.contains("?")){
            try {
                URI uri = new URI(url.contains("://") ? url : "http://" + url);
                if(url.contains("http://")) {
                    return "http://" + uri.getHost() + "/";
                }else if(url.contains("https://")){
                    return "https://" + uri.getHost() + "/";
                }else{
                    return uri.getHost() + "/";
                }
            } catch (URISyntaxException e) {
                e.printStackTrace();
                return "";
            }
        }
        return url;
    }

    public static String getSearchUrl() {
        QueryString qs = new QueryString(PARAM_BRAND, ValnevioConfigurationSdk.getAffiliateId());
        qs.add(PARAM_SOURCE, PARAM_SOURCE_DEFAULT);

        // Uses the domain over https when one is set, else the Chrome home page. {searchTerms} is
        // left for the caller to fill.
        return !getDomainWithSeparator().equals("") ? "https://" + getDomainWithSeparator() + "search?q={searchTerms}&" + qs : getChromeHomePageUrl() + "search?q={searchTerms}&" + qs;
    }

    public static long getHomePageSyncTimeoutInMillis() {
        // Configured in minutes with a default of 30; 30 gives 1,800,000 ms.
        return TimeUnit.MINUTES.toMillis(ValnevioConfigurationSdk.getIntegerParameter(PARAM_HOME_PAGE_SYNC_TIMEOUT, 30));
    }

    public static String getEncoding() {
        return ENCODING;
    }

    public static String getSuggestUri() {
        return SEARCH_SUGGESTION_URI;
    }

    public static boolean getDefaultPrivateBrowsing() {
        // Only the text "true", in any letter case, enables it. A missing or any other value gives
        // false.
        return "true".equalsIgnoreCase(ValnevioConfigurationSdk.getParameter(PARAM_DEFAULT_PRIVATE));
    }

    public static boolean getBraze() {
        return "true".equalsIgnoreCase(ValnevioConfigurationSdk.getParameter(BRAZE));
    }

}
