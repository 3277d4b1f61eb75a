/*
 * Detail payload for one exam, where the status and purchase flags are strings read through helper
 * methods: isPurchase is true only for "1", isShow for a purchase or status "3", and isImport for
 * any status other than "0" and "1".
 */
package com.almetra.business.score.model;

import com.almetra.base.http.BaseResponse;

import java.io.Serializable;
import java.util.List;

public class ExamDetailResponse extends BaseResponse<ExamDetailResponse.Data> {

    public class Data implements Serializable {
        public String id;
        public String title;
        public String startTime;
        public String examTotal;
        public String amount;
        public String subjectTotal;
        public String status;
        public String zf;
        public String zkzf;
        public List<Subject> subjects;
        public String isPurchase;
        public String desc;
        public String showScoreTime;

        public boolean isPurchase() {
            return "1".equals(isPurchase);
        }

        public boolean isShow() {
            return isPurchase() || "3".equals(status);
        }

        /**
         * A null status counts as imported, since both equality checks on the literals return
         * false for null.
         */
        public boolean isImport() {
            return !"0".equals(status) && !"1".equals(status);
        }
    }

    public class Subject implements Serializable {
        public String subject;
        public String score;
    }
}
