/*
 * Update body with names and email but no phone; a field left unset is null and Gson leaves it
 * out.
 */
package com.alrorio.sentry.Model;

public class UserProfileUpdateRequest {
    private String firstName;
    private String lastName;
    private String email;

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
