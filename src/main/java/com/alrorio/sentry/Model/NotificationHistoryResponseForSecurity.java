/*
 * Security notification history reply: a list of rows, each with a message, time, store name and
 * branch address, read by Gson from matching keys.
 */
package com.alrorio.sentry.Model;

import java.util.List;

public class NotificationHistoryResponseForSecurity {
    /**
     * Null if the reply lacks a data key.
     */
    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public static class Data {
        private String message;
        private String createdAt;
        private String store;
        private String branchAddress;

        public String getMessage() {
            return message;
        }

        public String getCreatedAt() {
            return createdAt;
        }

        public String getStore() {
            return store;
        }

        public String getBranchAddress() {
            return branchAddress;
        }
    }
}
