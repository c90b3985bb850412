/*
 * Reply holding only a message, null when the key is absent.
 */
package com.alrorio.sentry.Model;

public class UserProfileUpdateResponse {
    private String message;

    public String getMessage() {
        return message;
    }
}
