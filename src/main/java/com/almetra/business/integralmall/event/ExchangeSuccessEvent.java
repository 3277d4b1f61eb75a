/*
 * Carries no data; receivers can react only to its type.
 */
package com.almetra.business.integralmall.event;

public class ExchangeSuccessEvent {
}
