/*
 * Response model for exam analysis. Data carries a rank and percent for both the zkzf and the zf
 * totals, plus the rows for the rank list (ranks) and the chart points (picList). A non-empty
 * zkzfRank makes both getters return the zkzf pair; otherwise they return the zf pair.
 */
package com.almetra.business.score.model;

import android.text.TextUtils;

import com.almetra.base.http.BaseResponse;

import java.io.Serializable;
import java.util.List;

public class ExamAnalyzeResponse extends BaseResponse<ExamAnalyzeResponse.Data> {

    public class Data implements Serializable {
        public String desc;
        public List<Subject> ranks;
        public List<Subject> picList;
        public String zkzfRank;
        public String zkzfPercent;
        public String zfRank;
        public String zfPercent;
        public String remark;
        public String drawBase;

        /**
         * Both getters test zkzfRank, not zkzfPercent, so an empty zkzfPercent is still returned
         * whenever zkzfRank is set.
         */
        public String getRank() {
            return TextUtils.isEmpty(zkzfRank) ? zfRank : zkzfRank;
        }

        public String getRankPercent() {
            return TextUtils.isEmpty(zkzfRank) ? zfPercent : zkzfPercent;
        }
    }

    public class Subject implements Serializable {
        public String subject;
        public String score;
        public String avgScore;
        public String maxScore;
        public String rank;
    }
}
