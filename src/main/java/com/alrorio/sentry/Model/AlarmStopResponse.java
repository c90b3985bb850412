/*
 * Read-only holder of one message string, null if never assigned.
 */
package com.alrorio.sentry.Model;

public class AlarmStopResponse {
    private String message;

    public String getMessage() {
        return message;
    }
}
