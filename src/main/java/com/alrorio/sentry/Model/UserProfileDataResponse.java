/*
 * Profile reply with the user's names, phone and email nested under data; data is null if the key
 * is missing, so check it before reading fields.
 */
package com.alrorio.sentry.Model;

public class UserProfileDataResponse {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String firstName;
        private String lastName;
        private String phone;
        private String email;

        public String getFirstName() {
            return firstName;
        }

        public String getLastName() {
            return lastName;
        }

        public String getPhone() {
            return phone;
        }

        public String getEmail() {
            return email;
        }
    }
}
