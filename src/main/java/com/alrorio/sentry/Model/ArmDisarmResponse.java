/*
 * Read-only status code, state flag and success text; the primitive fields read 0 and false when
 * never assigned, the text null.
 */
package com.alrorio.sentry.Model;

public class ArmDisarmResponse {
    private int statusCode;
    private boolean state;
    private String success;

    public int getStatusCode() {
        return statusCode;
    }

    public boolean getState() {
        return state;
    }

    public String getSuccess() {
        return success;
    }
}
