package com.alrorio.sentry.Model;

import java.util.List;

/**
 * errors is filled only when the request is rejected; its phone list holds the messages for
 * the phone number.
 */
public class SendOTPResponse {
    private int statusCode;
    private String message;
    private Errors errors;

    public int getStatusCode() {
        return statusCode;
    }

    public String getMessage() {
        return message;
    }

    public Errors getErrors() {
        return errors;
    }

    public static class Errors {
        private List<String> phone;

        public List<String> getPhone() {
            return phone;
        }
    }
}
