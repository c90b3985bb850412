/*
 * Declares no fields or methods, so an instance carries no data.
 */
package com.alrorio.sentry.Model;

public class AboutDeviceResponse {
}
