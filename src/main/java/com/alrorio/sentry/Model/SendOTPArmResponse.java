/*
 * Status code and message of the send-OTP reply; an absent statusCode reads 0.
 */
package com.alrorio.sentry.Model;

public class SendOTPArmResponse {
    private int statusCode;
    private String message;

    public int getStatusCode() {
        return statusCode;
    }

    public String getMessage() {
        return message;
    }
}
