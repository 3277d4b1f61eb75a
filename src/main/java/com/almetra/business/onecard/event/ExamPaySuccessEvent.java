package com.almetra.business.onecard.event;

/**
 * 考证支付结果通知
 */
public class ExamPaySuccessEvent {
}
