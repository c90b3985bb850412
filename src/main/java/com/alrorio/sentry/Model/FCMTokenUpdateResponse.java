/*
 * Reply holding only a message; other keys in the body are ignored.
 */
package com.alrorio.sentry.Model;

public class FCMTokenUpdateResponse {
    private String message;

    public String getMessage() {
        return message;
    }
}
