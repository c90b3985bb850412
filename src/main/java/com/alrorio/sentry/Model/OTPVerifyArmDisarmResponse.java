/*
 * Status code and message of the OTP check; statusCode is 0 when absent.
 */
package com.alrorio.sentry.Model;

public class OTPVerifyArmDisarmResponse {
    private int statusCode;
    private String message;

    public int getStatusCode() {
        return statusCode;
    }

    public String getMessage() {
        return message;
    }
}
