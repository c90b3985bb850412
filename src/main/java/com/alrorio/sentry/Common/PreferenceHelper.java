package com.alrorio.sentry.Common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Static access to the app's one SharedPreferences file. Strings are stored under the caller's
 * key; the boolean (security overwrite permission) and the int (selected branch id) each have a
 * fixed key of their own.
 */
public class PreferenceHelper {

    private static final String PREF_NAME = "sentry_prefs";
    private static final String KEY_SECURITY_OVERWRITE_PERMISSION = "securityOverwritePermission";
    private static final String KEY_BRANCH_ID = "branchId";

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static void insertData(Context context, String key, String value) {
        getPreferences(context).edit().putString(key, value).apply();
    }

    /**
     * Returns "" for a missing key, since callers split, parse or log the value.
     */
    public static String retriveData(Context context, String key) {
        return getPreferences(context).getString(key, "");
    }

    public static void deleteData(Context context, String key) {
        getPreferences(context).edit().remove(key).apply();
    }

    /**
     * A null value is stored as false.
     */
    public static void insertBooleanValue(Context context, Boolean value) {
        getPreferences(context).edit().putBoolean(KEY_SECURITY_OVERWRITE_PERMISSION, value != null && value).apply();
    }

    public static boolean getBooleanValue(Context context) {
        return getPreferences(context).getBoolean(KEY_SECURITY_OVERWRITE_PERMISSION, false);
    }

    public static void deleteBooleanValue(Context context) {
        getPreferences(context).edit().remove(KEY_SECURITY_OVERWRITE_PERMISSION).apply();
    }

    public static void insertData(Context context, int value) {
        getPreferences(context).edit().putInt(KEY_BRANCH_ID, value).apply();
    }

    /**
     * Returns 0 when no branch has been stored.
     */
    public static int getIntValue(Context context) {
        return getPreferences(context).getInt(KEY_BRANCH_ID, 0);
    }

    public static void deleteIntValue(Context context) {
        getPreferences(context).edit().remove(KEY_BRANCH_ID).apply();
    }
}
