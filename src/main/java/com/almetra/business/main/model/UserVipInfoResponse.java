package com.almetra.business.main.model;

import com.almetra.base.http.BaseResponse;

import java.io.Serializable;

/**
 * Membership (VIP) info of the current user, from /app/equity/info. Flags are "1" for yes.
 */
public class UserVipInfoResponse extends BaseResponse<UserVipInfoResponse.Data> {

    public class Data implements Serializable {

        public String oneCardVip;
        public String oneCardInvalid;
        public String oneCardVipInfo;
        public String scoreVip;
        public String scoreVipInfo;

        public boolean isOneCardVip() {
            return "1".equals(oneCardVip);
        }

        /**
         * True when the school's one-card service is not available.
         */
        public boolean isOneCardInvalid() {
            return "1".equals(oneCardInvalid);
        }

        public boolean isScoreVip() {
            return "1".equals(scoreVip);
        }

        public String getOneCardVipInfo() {
            return oneCardVipInfo;
        }

        public String getScoreVipInfo() {
            return scoreVipInfo;
        }
    }
}
