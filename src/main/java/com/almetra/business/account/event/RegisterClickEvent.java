/*
 * Fieldless marker that the login screen posts on the default EventBus when register is tapped.
 */
package com.almetra.business.account.event;

public class RegisterClickEvent {
}
