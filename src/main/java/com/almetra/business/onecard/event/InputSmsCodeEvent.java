/*
 * Immutable event that carries the SMS verification code the user entered.
 */
package com.almetra.business.onecard.event;

/**
 * 输入验证码
 */
public class InputSmsCodeEvent {
    public final String smsCode;

    public InputSmsCodeEvent(String smsCode) {
        this.smsCode = smsCode;
    }
}
