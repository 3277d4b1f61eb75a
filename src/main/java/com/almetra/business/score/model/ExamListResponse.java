/*
 * List payload of exam entries. status is compared as a string against literals, not against these
 * int constants. getSubmitStr picks the button label and needShowDetail yields the detail flag,
 * both from status, lookAhead and isPurchase.
 */
package com.almetra.business.score.model;

import com.almetra.base.http.BaseResponse;

import java.io.Serializable;
import java.util.List;

public class ExamListResponse extends BaseResponse<List<ExamListResponse.Data>> {

    public static final int EXAM_NOT_START = 0;
    public static final int EXAM_NO_RESULT = 1;
    public static final int EXAM_NOT_PUBLIC = 2;
    public static final int EXAM_PUBLIC = 3;

    public class Data implements Serializable {
        public String id;
        public String title;
        public String startTime;
        public String status;
        public String examDesc;
        public String publishTime;
        public String lookAhead;
        public String isPurchase;
        public String endTime;

        public boolean isPurchase() {
            return "1".equals(isPurchase);
        }

        public boolean isLookAhead() {
            return "1".equals(lookAhead);
        }

        public boolean isPublish() {
            return "3".equals(status);
        }

        public String getSubmitStr() {
            // For example, lookAhead "1", not purchased and status "2" gives "抢先看"; once status
            // becomes "3" or the entry is purchased, it gives "查看".
            return (isLookAhead() && !isPurchase() && !isPublish()) ? "抢先看" : "查看";
        }

        /**
         * Status "4" is always false. With lookAhead set, an unpurchased entry is true, and a
         * purchased one is true only for a status other than "0" and "1" ("2" gives true, "1"
         * gives false). Without lookAhead, only status "3" is true.
         */
        public boolean needShowDetail() {
            if ("4".equals(status)) {
                return false;
            }
            if (isLookAhead()) {
                return !isPurchase() || (!"0".equals(status) && !"1".equals(status));
            }
            return isPublish();
        }
    }
}
