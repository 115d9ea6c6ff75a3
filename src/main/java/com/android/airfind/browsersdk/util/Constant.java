/*
 * Groups string and integer keys into nested static classes by use: preference keys, database
 * names, user-property keys, bookmark fields, event names and values, crash-report keys,
 * performance-trace names and two HTML error pages. Only two members do work. allUserProperties
 * gathers the current client, affiliate, last-seen, user-agent and Play Services values into a
 * map. InvalidDateTimeErrorPage puts a given date into an HTML page.
 */
package com.android.airfind.browsersdk.util;

import android.content.Context;

import com.valnevio.configuration.sdk.ValnevioConfigurationSdk;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Set of all the constants used throughout the application
 */
public class Constant {
    /**
     * The two codes differ by one, and any comparison against them relies on them staying
     * distinct.
     */
    public static final int BOOKMARK_CODE = 3321;
    public static final int BOOKMARK_DELETE_CODE = 3322;

    public static final String SAVED_BOOKMARK = "savedBookmark";
    public static final String DELETED_BOOKMARK = "deletedBookmark";

    /**
     * Here and in the classes below, the string values, not the field names, are what get
     * compared, so editing a value stops it matching anything written under the old one.
     */
    public static class Shared {
        public static final String AppVersionCode = "appVerCode";
        public static final String AppLaunchCount = "AppLaunchCount";
    }

    public static class Database {
        public static final String DatabaseTabs = "browserDatabaseTabs";
        public static final String DatabaseHistory = "browserDatabaseHistory";
        public static final String DatabaseName = "browserDatabase";
        public static final String DatabaseBookmarks = "browserDatabaseBookmarks";
    }

    /**
     * allUserProperties uses this class's keys for last seen date, user agent and Play Services
     * version, but takes the client and affiliate keys from ConfigurationHelper.
     */
    public static class UserProperties {
        public static final String PARAM_CLIENT_ID = "clientId";
        public static final String PARAM_AFFILIATE_ID = "affiliateId";
        public static final String PARAM_LAST_SEEN_DATE = "LastSeenDate";
        public static final String PARAM_USER_AGENT = "userAgent";
        public static final String PARAM_GPS_VERSION = "playServicesVersion";
        public static final String PARAM_FCM_TOKEN = "FCMToken";

        /**
         * Get all user properties: client id, affiliate id, last seen date,
         * user agent and Google Play Services version.
         *
         * @return - Map which contains the user properties.
         */
        public static Map<String, Object> allUserProperties(Context context) {
            // LinkedHashMap keeps insertion order, so the map iterates in the order entries are
            // put.
            Map<String, Object> userProperties = new LinkedHashMap<>();
            // Client and affiliate ids are read from the configuration SDK at call time and are
            // not cached here.
            userProperties.put(ConfigurationHelper.PARAM_CLIENT_ID, ValnevioConfigurationSdk.getClientId());
            userProperties.put(ConfigurationHelper.PARAM_AFFILIATED_ID, ValnevioConfigurationSdk.getAffiliateId());
            // Values are held as Object, so each keeps whatever type its helper returns.
            userProperties.put(PARAM_LAST_SEEN_DATE, Utils.getAppEndTime(context));
            userProperties.put(PARAM_USER_AGENT, UserAgentProvider.getUserAgent(context));
            userProperties.put(PARAM_GPS_VERSION, Utils.googlePlayServiceVersion(context));
            return userProperties;
        }
    }

    public static class Path {
        /**
         * A whole string including its "browser:" prefix; it is matched as one value.
         */
        public static final String incognito = "browser:incognito";
    }

    public static class Bookmark {
        public static final String FAVICON = "favIcon";
        public static final String ID = "id";
        public static final String PARENT = "parent";
        public static final String THUMBNAIL = "thumbnail";
        public static final String TITLE = "title";
        public static final String TOUCH_ICON = "touchIcon";
        public static final String URL = "url";
    }

    /**
     * Event Constants
     */
    public static class Event {
        /**
         * Event names and their parameter names and values share this class.
         */
        public static final String APPLICATION_IN_FOCUS = "AppInFoucs";
        public static final String APPLICATION = "Application";
        public static final String BOOKMARK = "Bookmark";
        public static final String SEARCH = "Search";
        public static final String INTERNET = "Internet";
        public static final String WIFI = "WiFi";
        public static final String SYSTEM = "System";
        public static final String OPEN = "Open";
        public static final String SHARE = "Share";
        public static final String CLOSE = "Close";
        public static final String FAV_ICON = "Fav_icon";
        public static final String SAVE = "Save";
        public static final String DELETE = "Delete";
        /**
         * "0" and "1" are kept as strings so they fit where the other string values go.
         */
        public static final String ZERO = "0";
        public static final String ONE = "1";
        public static final String APP_UPDATE = "App_Update";
        public static final String QSB_SEARCH = "QSB_Search";
        public static final String URL_BAR_SEARCH = "URL_Bar_Search";
        public static final String URL_BAR_NAV = "URL_Bar_Nav";
        public static final String SHARE_TYPE_PAGE_OPTION = "SharePage";
        public static final String SHARE_TYPE_URL_COPY = "UrlCopy";
        public static final String VOICE_SEARCH = "Voice_Search";
        public static final String SHARE_TYPE = "Share_Type";
        public static final String ERROR_STACK_TRACE = "errorStackTrace";
        /**
         * The "Kb" in the value marks the unit of the number stored under this key.
         */
        public static final String MEM_USAGE = "memUsageKb";
        public static final String CRASH = "Crash";
    }

    public static class Crashlytics {
        public static final String FAILING_URL = "failingUrl";
        public static final String ERROR_CODE = "errorCode";
        public static final String ERROR_DESC = "errorDescription";
        public static final String OPEN_TABS = "openTabs";
        public static final String LAUNCH_TIMES = "launchTimes";
        public static final String NAV_SCREEN = "isNavScreenOpen";
        /**
         * Shares its name with the AdvertisingId task class but is only a key string.
         */
        public static final String AdvertisingId = "advertisingId";
    }

    /**
     * Values match their field names except the attribute_ entries, whose values use the shorter
     * attr_ prefix; search for the value when tracing where one is used.
     */
    public static class Performance {
        public static final String attribute_tabs = "attr_tabs";
        public static final String attribute_bookmarks = "attr_bookmarks";
        public static final String attribute_history_tabs = "attr_history_tabs";
        public static final String browserActivity_create = "browserActivity_create";
        public static final String tabsScreen_open = "tabsScreen_open";

        public static final String db_init = "db_init";
        public static final String db_get_all_tabs = "db_get_all_tabs";
        public static final String db_add_or_update_history = "db_add_or_update_history";
        public static final String db_load_history_range = "db_load_history_range";
        public static final String db_delete_history_items = "db_delete_history_items";
        public static final String db_delete_all_history_items = "db_delete_all_history_items";
        public static final String db_insert_tabs = "db_insert_tabs";
        public static final String db_insert_or_update_tab = "db_insert_or_update_tab";
        public static final String db_remove_tab = "db_remove_tab";
        public static final String db_get_folders_bookmarks = "db_get_folders_bookmarks";
        public static final String db_get_bookmark_in_folder = "db_get_bookmark_in_folder";
        public static final String db_get_folders = "db_get_folders";
        public static final String db_insert_bookmark = "db_insert_bookmark";
        public static final String db_insert_bookmarks = "db_insert_bookmarks";
        public static final String db_update_bookmark = "db_update_bookmark";
    }

    public static class ErrorPage {
        /**
         * Title text that goes with InvalidDateTimeErrorPage.
         */
        public static final String InvalidDateTimeErrorTitle = "Invalid Date & Time";

        /**
         * Indentation uses &#160; entities because HTML collapses ordinary spaces. The bullet and
         * the spaces are written as numeric entities, so they display the same under the declared
         * iso-8859-1 charset.
         */
        public static final String ConnectionErrorPage = "<html><head>" +
                "<meta http-equiv=\"Content-Type\" content=\"text/html; charset=iso-8859-1\">" +
                "<title></title></head>" +
                "<body style=\\\"width:500px; color: #00000; \\\">" +
                "<br>" +
                "<br>" +
                "<br>" +
                "<br>" +
                "<br>" +
                "<br>" +
                "<br>" +
                "<big><big><h1>&#160;&#160;&#160;<strong>You are offline</strong></h1></big></big>" +
                "<br>" +
                "<big><h2>&#160;&#160;&#160;&#160;&#160;&#160;Try:</h2></big>" +
                "<big><h3>&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#8226;Turning off aeroplane mode</h3></big>" +
                "<big><h3>&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#8226;Turning on mobile data or wifi</h3></big>" +
                "<big><h3>&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#8226;Checking the signal in your area</h3></big>" +
                "<br>" +
                "&#160;&#160;&#160;&#160;&#160;&#160;ERR_INTERNET_DISCONNECTED" +
                "</body></html>";

        /**
         * The date is joined in by string concatenation, so it shows in Date.toString form in the
         * default time zone, and a null date prints as "null". Like ConnectionErrorPage, the page
         * declares iso-8859-1 and indents with &#160; entities.
         */
        public static String InvalidDateTimeErrorPage(Date date) {
            return "<html><head>" +
                    "<meta http-equiv=\"Content-Type\" content=\"text/html; charset=iso-8859-1\">" +
                    "<title></title></head>" +
                    "<body style=\\\"width:500px; color: #00000; \\\">" +
                    "<br>" +
                    "<br>" +
                    "<br>" +
                    "<br>" +
                    "<br>" +
                    "<br>" +
                    "<big><big><h1>&#160;&#160;&#160;<strong>Your clock is behind</strong></h1></big></big>" +
                    "<br>" +
                    "<big><h3>&#160;&#160;&#160;A private connection can't be established </h3></big>" +
                    "<big><h3>&#160;&#160;&#160;because your device's date and time </h3></big>" +
                    "<big>&#160;&#160;&#160;&#160;(" + date + ")</big>" +
                    "<big><h3>&#160;&#160;&#160;are incorrect.</h3></big>" +
                    "<br>" +
                    "&#160;&#160;&#160;NET::ERR_CERT_DATE_INVALID" +
                    "</body></html>";
        }
    }
}
