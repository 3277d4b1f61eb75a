/*
 * Response whose data is a list of class entries, which the class list presenter hands straight to
 * the list view.
 */
package com.almetra.business.im.model;

import com.almetra.base.http.BaseResponse;

import java.io.Serializable;
import java.util.List;

public class ChatClassListResponse extends BaseResponse<List<ChatClassListResponse.Data>> {

    public class Data implements Serializable{
        public String id;
        public String classLogoUrl;
        public String className;
        /**
         * The counts arrive as strings and must be parsed before any arithmetic.
         */
        public String studentCount;
        public String teacherCount;
        public String parentCount;
        public String classYear;
    }
}
