package com.almetra.business.account.event;

/**
 * 身份选择完成事件
 */
public class LoginIdentityFinishEvent {
}
