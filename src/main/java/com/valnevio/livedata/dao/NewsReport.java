/*
 * Carries a news feed payload: attribution text, a list of articles, a domain and an impression
 * URL. The SerializedName annotations fix the JSON keys that Gson reads and writes. The domain and
 * impression URL getters turn a missing value into an empty string, so callers need no null check.
 * The other getters return whatever was set, null included.
 */
package com.valnevio.livedata.dao;

import com.android.airfind.browsersdk.home.dao.NewsArticle;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NewsReport {

    /**
     * Each key matches its field name, so the annotations only matter if a field is later renamed,
     * when they keep the JSON keys unchanged.
     */
    @SerializedName(value = "attribution")
    private String attribution;

    /**
     * member for storing an array of articles within NewsReport.
     */
    @SerializedName(value = "articles")
    private List<NewsArticle> articles;

    @SerializedName(value = "singularDomain")
    private String singularDomain;

    @SerializedName(value = "impressionURL")
    private String impressionURL;

    public String getAttribution() {
        return attribution;
    }

    public void setAttribution(String attribution) {
        this.attribution = attribution;
    }

    public List<NewsArticle> getArticles() {
        return articles;
    }

    public void setArticles(List<NewsArticle> articles) {
        this.articles = articles;
    }

    public String getSingularDomain() {
        // A null value, whether from an absent JSON key or a null passed to the setter, becomes an
        // empty string; a stored empty string is returned as is.
        if (singularDomain == null) {
            return "";
        }
        return singularDomain;
    }

    public void setSingularDomain(String singularDomain) {
        this.singularDomain = singularDomain;
    }

    public String getImpressionURL() {
        if (impressionURL == null) {
            return "";
        }
        return impressionURL;
    }

    public void setImpressionURL(String impressionURL) {
        this.impressionURL = impressionURL;
    }

    public int describeContents() {
        return 0;
    }

}
