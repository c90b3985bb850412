/*
 * Reply holding only a message string, null if the key is absent.
 */
package com.alrorio.sentry.Model;

public class ResetPasswordResponse {
    private String message;

    public String getMessage() {
        return message;
    }
}
