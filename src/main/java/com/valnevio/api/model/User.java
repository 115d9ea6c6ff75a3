/*
 * Immutable user record posted to the user endpoint. It holds identifiers, the push API, app and
 * OS versions, topic, country, language, the FCM token, an apiKey and a lastSeen number.
 * UserBuilder collects the values and createUser freezes them; RichNotificationsApi.updateUser
 * posts the result wrapped in ApiData, and its response carries a User back. Gson maps each field
 * to a JSON key of the same name. equals and hashCode cover all thirteen fields, so two users
 * match only when every value, lastSeen included, is the same.
 */
package com.valnevio.api.model;

import java.util.Objects;

public class User {
  private final String id;
  private final String clientId;
  private final String affiliateId;
  private final String appId;
  private final String pushApiVersion;
  private final String appVersion;
  private final String osVersion;
  private final String topic;
  private final String country;
  private final String language;
  private final String fcmToken;
  /**
   * Sent in the JSON body, separately from the access-token header that updateUser also takes.
   */
  private final String apiKey;
  /**
   * A primitive long, so it is never null. An unset value is 0, here and in UserBuilder alike.
   */
  private final long lastSeen;

  /**
   * Takes every field by position, and the first twelve are consecutive Strings. Swapped arguments
   * therefore still compile, which the named setters of UserBuilder avoid.
   */
  public User(
      final String id,
      final String clientId,
      final String affiliateId,
      final String appId,
      final String pushApiVersion,
      final String appVersion,
      final String osVersion,
      final String topic,
      final String country,
      final String language,
      final String fcmToken,
      final String apiKey,
      final long lastSeen) {
    this.id = id;
    this.clientId = clientId;
    this.affiliateId = affiliateId;
    this.appId = appId;
    this.pushApiVersion = pushApiVersion;
    this.appVersion = appVersion;
    this.osVersion = osVersion;
    this.topic = topic;
    this.country = country;
    this.language = language;
    this.fcmToken = fcmToken;
    this.apiKey = apiKey;
    this.lastSeen = lastSeen;
  }

  public static UserBuilder builder() {
    return new UserBuilder();
  }

  public String getFcmToken() {
    return fcmToken;
  }

  public String getId() {
    return id;
  }

  public String getClientId() {
    return clientId;
  }

  public String getAffiliateId() {
    return affiliateId;
  }

  public String getAppId() {
    return appId;
  }

  public String getPushApiVersion() {
    return pushApiVersion;
  }

  public String getTopic() {
    return topic;
  }

  public String getAppVersion() {
    return appVersion;
  }

  public String getOsVersion() {
    return osVersion;
  }

  public String getCountry() {
    return country;
  }

  public String getLanguage() {
    return language;
  }

  public long getLastSeen() {
    return lastSeen;
  }

  public String getApiKey() {
    return apiKey;
  }

  /**
   * Prints all thirteen fields verbatim, fcmToken and apiKey included.
   */
  @Override
  public String toString() {
    return "User{" +
        "id='" + id + '\'' +
        ", clientId='" + clientId + '\'' +
        ", affiliateId='" + affiliateId + '\'' +
        ", appId='" + appId + '\'' +
        ", pushApiVersion='" + pushApiVersion + '\'' +
        ", appVersion='" + appVersion + '\'' +
        ", osVersion='" + osVersion + '\'' +
        ", topic='" + topic + '\'' +
        ", country='" + country + '\'' +
        ", language='" + language + '\'' +
        ", fcmToken='" + fcmToken + '\'' +
        ", apiKey='" + apiKey + '\'' +
        ", lastSeen=" + lastSeen +
        '}';
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;
    User user = (User) o;
    // lastSeen is a primitive, so it is compared with == first. The Strings go through
    // Objects.equals, so null matches null. For example, two users that differ only in lastSeen, 0
    // and 5, are not equal.
    return lastSeen == user.lastSeen &&
        Objects.equals(id, user.id) &&
        Objects.equals(clientId, user.clientId) &&
        Objects.equals(affiliateId, user.affiliateId) &&
        Objects.equals(appId, user.appId) &&
        Objects.equals(pushApiVersion, user.pushApiVersion) &&
        Objects.equals(appVersion, user.appVersion) &&
        Objects.equals(osVersion, user.osVersion) &&
        Objects.equals(topic, user.topic) &&
        Objects.equals(country, user.country) &&
        Objects.equals(language, user.language) &&
        Objects.equals(fcmToken, user.fcmToken) &&
        Objects.equals(apiKey, user.apiKey);
  }

  @Override
  public int hashCode() {
    // Objects.hash boxes lastSeen to a Long. It hashes the same thirteen fields that equals
    // compares, so equal users always hash alike.
    return Objects.hash(id, clientId, affiliateId, appId, pushApiVersion, appVersion, osVersion, topic, country, language, fcmToken, apiKey, lastSeen);
  }

  /**
   * Mutable and holds no lock. Setters may be chained in any order, because createUser passes the
   * values in constructor order regardless of the order they were set.
   */
  public static class UserBuilder {
    private String id;
    private String clientId;
    private String affiliateId;
    private String appId;
    private String pushApiVersion;
    private String appVersion;
    private String osVersion;
    private String topic;
    private String country;
    private String language;
    private String fcmToken;
    private String apiKey;
    /**
     * Stays 0 unless setLastSeen is called, since a primitive cannot mark "unset".
     */
    private long lastSeen;

    public UserBuilder setId(String id) {
      this.id = id;
      return this;
    }

    public UserBuilder setClientId(String clientId) {
      this.clientId = clientId;
      return this;
    }

    public UserBuilder setAffiliateId(String affiliateId) {
      this.affiliateId = affiliateId;
      return this;
    }

    public UserBuilder setAppId(String appId) {
      this.appId = appId;
      return this;
    }

    public UserBuilder setPushApiVersion(String pushApiVersion) {
      this.pushApiVersion = pushApiVersion;
      return this;
    }

    public UserBuilder setAppVersion(String appVersion) {
      this.appVersion = appVersion;
      return this;
    }

    public UserBuilder setOsVersion(String osVersion) {
      this.osVersion = osVersion;
      return this;
    }

    public UserBuilder setTopic(String topic) {
      this.topic = topic;
      return this;
    }

    public UserBuilder setCountry(String country) {
      this.country = country;
      return this;
    }

    public UserBuilder setLanguage(String language) {
      this.language = language;
      return this;
    }

    public UserBuilder setFcmToken(String fcmToken) {
      this.fcmToken = fcmToken;
      return this;
    }

    public UserBuilder setLastSeen(long lastSeen) {
      this.lastSeen = lastSeen;
      return this;
    }

    public UserBuilder setApiKey(String apiKey) {
      this.apiKey = apiKey;
      return this;
    }

    /**
     * Unset Strings go in as null and lastSeen as 0. Each call builds a new User from the current
     * values, so the builder can be reused.
     */
    public User createUser() {
      return new User(id, clientId, affiliateId, appId, pushApiVersion, appVersion, osVersion, topic, country, language, fcmToken, apiKey, lastSeen);
    }
  }
}
