/*
 * Empty EventBus signal posted by IndexFragment after it stores fresh user info.
 */
package com.almetra.business.main.event;

public class GetUserInfoEvent {
    public GetUserInfoEvent() {
    }
}
