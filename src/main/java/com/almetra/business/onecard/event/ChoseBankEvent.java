/*
 * Immutable event that carries the bank card entry a user chose; the reference is final.
 */
package com.almetra.business.onecard.event;

import com.almetra.business.onecard.model.BankListResponse;

/**
 * 选择银行卡
 */
public class ChoseBankEvent {
    public final BankListResponse.Data bank;

    public ChoseBankEvent(BankListResponse.Data bank) {
        this.bank = bank;
    }
}
