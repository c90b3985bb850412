/*
 * Holds the message and notification flags, writable only through its setters; a flag never set
 * stays null.
 */
package com.alrorio.sentry.Model;

public class AccessControlRequest {
    private Boolean message;
    private Boolean notification;

    public void setMessage(Boolean message) {
        this.message = message;
    }

    public void setNotification(Boolean notification) {
        this.notification = notification;
    }
}
