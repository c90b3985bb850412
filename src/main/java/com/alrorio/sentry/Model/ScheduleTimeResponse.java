/*
 * Reply to a schedule change, carrying only a message.
 */
package com.alrorio.sentry.Model;

public class ScheduleTimeResponse {
    private String message;

    public String getMessage() {
        return message;
    }
}
