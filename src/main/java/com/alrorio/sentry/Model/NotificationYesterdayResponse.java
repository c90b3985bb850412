package com.alrorio.sentry.Model;

public class NotificationYesterdayResponse {
    /** The fields of a today notification. */
    public static class Data extends NotificationTodayResponse.Data {
    }
}
