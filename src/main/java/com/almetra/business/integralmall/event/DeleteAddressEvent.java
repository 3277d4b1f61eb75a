/*
 * Carries no data; only its type distinguishes it from other events.
 */
package com.almetra.business.integralmall.event;

public class DeleteAddressEvent{
}
