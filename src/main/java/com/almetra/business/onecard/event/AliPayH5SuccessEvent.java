package com.almetra.business.onecard.event;

/**
 * 支付结果通知
 */
public class AliPayH5SuccessEvent {
}
