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

    public static class Data {
        private String notColor;
        private String notUrgency;
        private String notWarning;
        private String notTime;
        private String notPond;
        private String notMessageBody;
        private String notWarningMsg;
        private String notValue;

        public String getNotColor() {
            return notColor;
        }

        public String getNotUrgency() {
            return notUrgency;
        }

        public String getNotWarning() {
            return notWarning;
        }

        public String getNotTime() {
            return notTime;
        }

        public String getNotPond() {
            return notPond;
        }

        public String getNotMessageBody() {
            return notMessageBody;
        }

        public String getNotWarningMsg() {
            return notWarningMsg;
        }

        public String getNotValue() {
            return notValue;
        }
    }
}
