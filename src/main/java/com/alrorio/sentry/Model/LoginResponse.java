/*
 * Login reply: top-level statusCode, message and token, with the user's details nested under data,
 * all filled by Gson from keys matching the field names.
 */
package com.alrorio.sentry.Model;

public class LoginResponse {
    private int statusCode;
    private String message;
    private String token;
    /**
     * Null when the reply has no data key, so check it before calling its getters.
     */
    private Data data;

    public int getStatusCode() {
        return statusCode;
    }

    public String getMessage() {
        return message;
    }

    public String getToken() {
        return token;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        /**
         * Primitive, so a missing id reads 0.
         */
        private int id;
        private String firstName;
        private String lastName;
        private String phone;
        private String email;
        private String userType;
        /**
         * Boxed, so an absent key yields null rather than false.
         */
        private Boolean securityOverwritePermission;

        public int getId() {
            return id;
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

        public String getEmail() {
            return email;
        }

        public String getUserType() {
            return userType;
        }

        public Boolean getSecurityOverwritePermission() {
            return securityOverwritePermission;
        }
    }
}
