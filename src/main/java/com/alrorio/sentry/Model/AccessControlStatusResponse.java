/*
 * Read-only holder of the message and notification status flags; either getter returns null when
 * its field was never assigned.
 */
package com.alrorio.sentry.Model;

public class AccessControlStatusResponse {
    private Boolean messageStatus;
    private Boolean notificationStatus;

    public Boolean getMessageStatus() {
        return messageStatus;
    }

    public Boolean getNotificationStatus() {
        return notificationStatus;
    }
}
