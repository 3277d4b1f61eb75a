package com.almetra.business.paycost.event;

/**
 * Event carrying a free-text reason for refreshing the pay cost list.
 */
public class RefreshPayCostListEvent {
    public String reason;
    public RefreshPayCostListEvent(String reason){
        this.reason = reason;
    }
}
