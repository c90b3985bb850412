/*
 * Has no members, so an instance carries no readable values.
 */
package com.alrorio.sentry.Model;

public class AccessControlResponse {
}
