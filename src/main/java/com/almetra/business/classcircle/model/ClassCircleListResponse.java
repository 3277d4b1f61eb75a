/*
 * Maps one page of class-circle posts. The response data is a list, and each entry has the same
 * post fields and "1"-flag helpers as the detail reply, plus a subjects field.
 */
package com.almetra.business.classcircle.model;

import com.almetra.base.http.BaseResponse;

import java.io.Serializable;
import java.util.List;

public class ClassCircleListResponse extends BaseResponse<List<ClassCircleListResponse.Data>> {

    public class Data implements Serializable {
        public String id;
        public String type;
        public String createName;
        public String publishTime;
        public String isPraised;
        public String praisedCount;
        public String isHeadMaster;
        public String isRead;
        public String isMine;
        public String positionalTitles;
        public String readStudentCount;
        public String commentCount;
        public String content;
        public List<String> picUrl;
        public List<String> zoomPicUrl;
        public String subjects;

        /**
         * True only when the field is exactly "1", so null and "0" both give false. The other
         * helpers below follow the same rule.
         */
        public boolean isPraised() {
            return "1".equals(isPraised);
        }

        public boolean isHeadMaster() {
            return "1".equals(isHeadMaster);
        }

        public boolean isRead() {
            return "1".equals(isRead);
        }

        /**
         * Type "1" marks a notice. PublishPresenter also sends its extra student and time fields
         * only for that type.
         */
        public boolean isNotice() {
            return "1".equals(type);
        }

        public boolean isMine() {
            return "1".equals(isMine);
        }
    }
}
