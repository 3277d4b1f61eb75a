/*
 * Maps the server reply for a single class-circle post: its text, full and zoomed picture lists,
 * counts, publisher details and several string flags. Boolean helpers read those flags.
 */
package com.almetra.business.classcircle.model;

import com.almetra.base.http.BaseResponse;

import java.io.Serializable;
import java.util.List;

public class ClassCircleDetailResponse extends BaseResponse<ClassCircleDetailResponse.Data> {

    public class Data implements Serializable {
        public String isMine;
        public String readStudentCount;
        public String isRead;
        public String id;
        public String isPraised;
        public String type;
        public String praisedCount;
        public List<String> zoomPicUrl;
        public String content;
        public List<String> picUrl;
        public String commentCount;
        public String isHeadMaster;
        public String publishTime;
        public String createName;
        public String positionalTitles;

        /**
         * Each helper below is true only for the exact string "1". Null or any other value, such
         * as "0", gives false, so a missing field reads as false.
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
         * A post counts as a notice when its type is the string "1".
         */
        public boolean isNotice() {
            return "1".equals(type);
        }

        public boolean isMine() {
            return "1".equals(isMine);
        }
    }
}
