/*
 * Empty signal that the user left a group; the chat screen announces it.
 */
package com.almetra.business.im.event;

public class ExitGroupEvent {
}
