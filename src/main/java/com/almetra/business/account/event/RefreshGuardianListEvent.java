/*
 * Empty class with no fields; an instance carries nothing beyond its type.
 */
package com.almetra.business.account.event;

public class RefreshGuardianListEvent {
}
