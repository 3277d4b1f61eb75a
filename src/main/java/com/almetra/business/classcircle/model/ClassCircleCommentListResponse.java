/*
 * Holds one page of comments on a class-circle post as the server returns it: the total count and
 * the comments, each with commentator ids and names, time, text and an ownership flag.
 */
package com.almetra.business.classcircle.model;

import com.almetra.base.http.BaseResponse;

import java.io.Serializable;
import java.util.List;

public class ClassCircleCommentListResponse extends BaseResponse<ClassCircleCommentListResponse.Data> {

    public class Data implements Serializable {
        public String total;
        public List<Comment> commentList;
    }

    public class Comment implements Serializable {
        public String commentatorId;
        public String createTime;
        public String commentContent;
        public String commentatorParentId;
        public String commentatorName;
        public String commentatorParentName;
        public String id;
        public String isMine;

        /**
         * True only for the exact string "1", so "0", any other value or a missing null field
         * gives false.
         */
        public boolean isMine() {
            return "1".equals(isMine);
        }
    }
}
