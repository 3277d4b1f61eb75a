/*
 * Wraps the expense row whose pay button was tapped, so subscribers receive that row's data.
 */
package com.almetra.business.paycost.event;

import com.almetra.business.paycost.model.PayCostListResponse;

public class PayCostItemClickEvent {
    public PayCostListResponse.Data data;
    public PayCostItemClickEvent(PayCostListResponse.Data data){
        this.data = data;
    }
}
