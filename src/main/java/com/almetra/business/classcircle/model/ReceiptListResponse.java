/*
 * Maps the read receipts of a post: an smsRemind string and one entry per student with its read
 * time, reading parent and picture.
 */
package com.almetra.business.classcircle.model;

import com.almetra.base.http.BaseResponse;

import java.io.Serializable;
import java.util.List;

public class ReceiptListResponse extends BaseResponse<ReceiptListResponse.Data> {

    public class Data implements Serializable {
        public String smsRemind;
        public List<ReceiptListItemBean> classMomentsReadStudentList;

        public class ReceiptListItemBean implements Serializable {
            public String studentName;
            public String studentId;
            public String readTime;
            public String readParentName;
            public String headPicUrl;
            public String hasParentRead;

            /**
             * True only for the exact string "1". Null or any other value reads as no parent
             * having read it.
             */
            public boolean hasParentRead() {
                return "1".equals(hasParentRead);
            }
        }
    }

}
