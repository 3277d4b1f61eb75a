package com.almetra.business.paycost.event;

/**
 * Event carrying the id of the expense just paid, so the pay cost list can update that item.
 */
public class RefreshPayCostListEvent {
    public String expenseId;
    public RefreshPayCostListEvent(String expenseId){
        this.expenseId = expenseId;
    }
}
