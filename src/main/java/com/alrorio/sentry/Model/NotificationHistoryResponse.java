package com.alrorio.sentry.Model;

import java.util.List;

/**
 * Temperature notification history; each row has the fields of a today/yesterday notification.
 */
public class NotificationHistoryResponse {
    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    /** The fields of a today notification. */
    public static class Data extends NotificationTodayResponse.Data {
    }
}
