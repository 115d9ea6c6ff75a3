/*
 * Immutable payload for the notification/report endpoint: five string IDs (client, affiliate, app,
 * notification, user) plus the NotificationReport being sent. It is filled through
 * NotificationReportUpdateRequestBuilder, wrapped in ApiData and passed to
 * RichNotificationsApi.sendMessageReport. Gson then writes each field under its own name and nests
 * the report as a JSON object. No field is validated, so any ID or the report may be null and
 * would then be omitted or sent as-is, depending on Gson's null handling.
 */
package com.valnevio.api.model;

import java.util.Objects;

public class NotificationReportUpdateRequest {

  private final String clientId;

  private final String affiliateId;

  private final String appId;

  private final String notificationId;

  private final String userId;

  /**
   * Equality and hashing both include this nested report, so they depend on NotificationReport's
   * own equals and hashCode.
   */
  private final NotificationReport report;

  public NotificationReportUpdateRequest(
      final String clientId,
      final String affiliateId,
      final String appId,
      final String notificationId,
      final String userId,
      final NotificationReport report) {
    this.clientId = clientId;
    this.affiliateId = affiliateId;
    this.appId = appId;
    this.notificationId = notificationId;
    this.userId = userId;
    this.report = report;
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

  public String getNotificationId() {
    return notificationId;
  }

  public String getUserId() {
    return userId;
  }

  public NotificationReport getReport() {
    return report;
  }

  /**
   * Returns a fresh builder on every call, so separate requests never share builder state.
   */
  public static NotificationReportUpdateRequestBuilder builder() {
    return new NotificationReportUpdateRequestBuilder();
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;
    NotificationReportUpdateRequest that = (NotificationReportUpdateRequest) o;
    // Two requests are equal only when all five IDs match, null matching null, and their reports
    // are equal by NotificationReport.equals.
    return Objects.equals(clientId, that.clientId) &&
        Objects.equals(affiliateId, that.affiliateId) &&
        Objects.equals(appId, that.appId) &&
        Objects.equals(notificationId, that.notificationId) &&
        Objects.equals(userId, that.userId) &&
        Objects.equals(report, that.report);
  }

  @Override
  public int hashCode() {
    return Objects.hash(clientId, affiliateId, appId, notificationId, userId, report);
  }

  @Override
  public String toString() {
    // Log output is labelled NotificationStatusRequest, and the nested report prints through
    // NotificationReport.toString.
    return "NotificationStatusRequest{" +
        "clientId='" + clientId + '\'' +
        ", affiliateId='" + affiliateId + '\'' +
        ", appId='" + appId + '\'' +
        ", notificationId='" + notificationId + '\'' +
        ", userId='" + userId + '\'' +
        ", report=" + report +
        '}';
  }

  /**
   * Fields start as null. Setters may be called in any order or more than once, and the last value
   * set wins.
   */
  public static class NotificationReportUpdateRequestBuilder {
    private String clientId;
    private String affiliateId;
    private String appId;
    private String notificationId;
    private String userId;
    private NotificationReport report;

    public NotificationReportUpdateRequestBuilder setClientId(String clientId) {
      this.clientId = clientId;
      return this;
    }

    public NotificationReportUpdateRequestBuilder setAffiliateId(String affiliateId) {
      this.affiliateId = affiliateId;
      return this;
    }

    public NotificationReportUpdateRequestBuilder setAppId(String appId) {
      this.appId = appId;
      return this;
    }

    public NotificationReportUpdateRequestBuilder setNotificationId(String notificationId) {
      this.notificationId = notificationId;
      return this;
    }

    public NotificationReportUpdateRequestBuilder setUserId(String userId) {
      this.userId = userId;
      return this;
    }

    public NotificationReportUpdateRequestBuilder setReport(NotificationReport report) {
      this.report = report;
      return this;
    }

    /**
     * Passes the values as they stand. The report object is passed by reference, so the request
     * and the builder share it.
     */
    public NotificationReportUpdateRequest createNotificationReportUpdateRequest() {
      return new NotificationReportUpdateRequest(clientId, affiliateId, appId, notificationId, userId, report);
    }
  }
}
