/*
 * Event that asks for a bank list refresh; its flag stays mutable after construction.
 */
package com.almetra.business.onecard.event;

/**
 * 刷新银行卡列表
 */
public class RefreshBankListEvent {
    public boolean needRefresh;

    public RefreshBankListEvent(boolean needRefresh) {
        this.needRefresh = needRefresh;
    }
}
