package com.alrorio.sentry.Service;

import android.util.Log;

import com.google.auth.oauth2.GoogleCredentials;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;

/**
 * Fetches an OAuth2 access token for Firebase messaging from the service-account credential shipped
 * as the Java resource service-account.json. It makes a network call, so run it off the main
 * thread.
 */
public class AccessToken {

    private static final String TAG = "AccessToken";
    private static final String SERVICE_ACCOUNT_RESOURCE = "/service-account.json";
    private static final String FIREBASE_MESSAGING_SCOPE = "https://www.googleapis.com/auth/firebase.messaging";

    public AccessToken() {
    }

    /**
     * Returns the token value, or null when the credential is missing or the token request fails.
     */
    public String getAccessToken() {
        try (InputStream stream = AccessToken.class.getResourceAsStream(SERVICE_ACCOUNT_RESOURCE)) {
            if (stream == null) {
                Log.e(TAG, "getAccessToken: " + SERVICE_ACCOUNT_RESOURCE + " not found");
                return null;
            }
            GoogleCredentials credentials = GoogleCredentials.fromStream(stream)
                    .createScoped(Collections.singletonList(FIREBASE_MESSAGING_SCOPE));
            credentials.refreshIfExpired();
            return credentials.getAccessToken().getTokenValue();
        } catch (IOException e) {
            Log.e(TAG, "getAccessToken: " + e.getMessage());
            return null;
        }
    }
}
