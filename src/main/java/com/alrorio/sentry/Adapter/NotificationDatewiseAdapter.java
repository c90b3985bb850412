package com.alrorio.sentry.Adapter;

/**
 * Meant for ActivityFragment's date-wise notification list. Nothing builds that list yet, so the
 * class is only ever named as a field type and has no members.
 */
public class NotificationDatewiseAdapter {
}
