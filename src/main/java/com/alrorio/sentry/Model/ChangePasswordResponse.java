/*
 * Read-only status code and message; both are null if never assigned.
 */
package com.alrorio.sentry.Model;

public class ChangePasswordResponse {
    private Integer statusCode;
    private String message;

    public Integer getStatusCode() {
        return statusCode;
    }

    public String getMessage() {
        return message;
    }
}
