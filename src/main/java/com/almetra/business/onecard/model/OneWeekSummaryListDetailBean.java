package com.almetra.business.onecard.model;

import java.io.Serializable;
import java.util.List;

/**
 * One week of card use: a row of the weekly-summary list (id, dateScope, allTotalAmount) and the
 * whole detail. dayConsumePercent is a fraction such as "0.25"; each view item is a pie slice with
 * its percent, label and "#RRGGBB" colour.
 */
public class OneWeekSummaryListDetailBean implements Serializable {
    public String id;
    public String dateScope;
    public String allTotalAmount;
    public String rechargeTimes;
    public String rechargeTotal;
    public String consumeTimes;
    public String dayConsumeMoney;
    public String dayConsumePercent;
    public List<ViewItemBean> view;

    public static class ViewItemBean implements Serializable {
        public String consumePercent;
        public String consumeSource;
        public String consumeColor;
    }
}
