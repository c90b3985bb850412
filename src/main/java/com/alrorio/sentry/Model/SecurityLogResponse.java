/*
 * Security log reply: a list of Data rows, each naming an action, a person's name and phone, the
 * time and the store, as strings.
 */
package com.alrorio.sentry.Model;

import java.util.List;

public class SecurityLogResponse {
    /**
     * Null when the data key is absent; an empty array gives an empty list.
     */
    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public static class Data {
        private String action;
        private String firstName;
        private String lastName;
        private String phone;
        private String createdAt;
        private String store;

        public String getAction() {
            return action;
        }

        public String getFirstName() {
            return firstName;
        }

        public String getLastName() {
            return lastName;
        }

        public String getPhone() {
            return phone;
        }

        public String getCreatedAt() {
            return createdAt;
        }

        public String getStore() {
            return store;
        }
    }
}
