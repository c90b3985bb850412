/*
 * Reply with a status code and message; statusCode reads 0 when the key is absent.
 */
package com.alrorio.sentry.Model;

public class ForgetPasswordResponse {
    private int statusCode;
    private String message;

    public int getStatusCode() {
        return statusCode;
    }

    public String getMessage() {
        return message;
    }
}
