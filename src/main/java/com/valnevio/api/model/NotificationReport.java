/*
 * Immutable outcome of one notification: an optional reply text and three nullable flags, for
 * clicked, received and dismissed. Instances come from the constructor or from
 * NotificationReportBuilder and travel inside NotificationReportUpdateRequest. Gson reads the
 * fields directly, so the field names become the JSON keys.
 */
package com.valnevio.api.model;

import java.util.Objects;

public class NotificationReport {

  private final String replyMessage;

  private final Boolean clicked;

  private final Boolean received;

  private final Boolean dismissed;

  public NotificationReport(
      final String replyMessage,
      final Boolean clicked,
      final Boolean received,
      final Boolean dismissed) {
    this.replyMessage = replyMessage;
    this.clicked = clicked;
    this.received = received;
    this.dismissed = dismissed;
  }

  public static NotificationReportBuilder builder() {
    return new NotificationReportBuilder();
  }

  /**
   * Null counts as false, so a flag that was never set reads as false.
   */
  public boolean getClicked() {
    return clicked != null && clicked;
  }

  public boolean getDismissed() {
    return dismissed != null && dismissed;
  }

  public boolean getReceived() {
    return received != null && received;
  }

  public String getReplyMessage() {
    return replyMessage;
  }

  /**
   * Compares the raw Boolean fields. A report with clicked null and one with clicked false are
   * therefore not equal, even though both getters return false.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;
    NotificationReport that = (NotificationReport) o;
    return Objects.equals(replyMessage, that.replyMessage) &&
        Objects.equals(clicked, that.clicked) &&
        Objects.equals(received, that.received) &&
        Objects.equals(dismissed, that.dismissed);
  }

  @Override
  public int hashCode() {
    return Objects.hash(replyMessage, clicked, received, dismissed);
  }

  @Override
  public String toString() {
    return "NotificationReport{" +
        "replyMessage='" + replyMessage + '\'' +
        ", clicked=" + clicked +
        ", received=" + received +
        ", dismissed=" + dismissed +
        '}';
  }

  /**
   * Mutable and holds no lock. Unset fields stay null, and each createNotificationReport call
   * makes a new report from the current values, so one builder can produce several reports.
   */
  public static class NotificationReportBuilder {
    private String replyMessage;
    private Boolean clicked;
    private Boolean received;
    private Boolean dismissed;

    public NotificationReportBuilder setReplyMessage(String replyMessage) {
      this.replyMessage = replyMessage;
      return this;
    }

    public NotificationReportBuilder setClicked(Boolean clicked) {
      this.clicked = clicked;
      return this;
    }

    public NotificationReportBuilder setReceived(Boolean received) {
      this.received = received;
      return this;
    }

    public NotificationReportBuilder setDismissed(Boolean dismissed) {
      this.dismissed = dismissed;
      return this;
    }

    /**
     * Passes the current values in constructor order. Nothing is checked, so a report with all
     * four fields null is allowed.
     */
    public NotificationReport createNotificationReport() {
      return new NotificationReport(replyMessage, clicked, received, dismissed);
    }
  }
}
