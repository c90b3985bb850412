/*
 * Sign-up body of six strings Gson writes under their field names. Fields whose setters never ran
 * stay null and are left out, so the server sees a missing key rather than an empty one.
 */
package com.alrorio.sentry.Model;

public class RegistrationRequest {
    private String firstName;
    private String lastName;
    private String phone;
    private String password;
    private String email;
    private String verificationCode;

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setVerificationCode(String verificationCode) {
        this.verificationCode = verificationCode;
    }
}
