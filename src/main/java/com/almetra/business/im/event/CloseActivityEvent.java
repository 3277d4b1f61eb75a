/*
 * Empty event type that carries no data, only the signal itself.
 */
package com.almetra.business.im.event;

public class CloseActivityEvent {
}
