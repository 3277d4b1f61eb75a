package com.almetra.business.account.event;

/**
 * 信息确认完成事件
 */
public class InfoConfirmFinishEvent {
}
