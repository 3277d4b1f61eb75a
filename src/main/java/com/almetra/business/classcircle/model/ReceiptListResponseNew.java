/*
 * Response that holds receipt entries grouped by class. Each class lists its people with name,
 * role, time, avatar and user key, and the response also carries an smsRemind string.
 */
package com.almetra.business.classcircle.model;

import java.io.Serializable;
import java.util.List;

public class ReceiptListResponseNew implements Serializable {

    public List<ClassListBean> classList;

    public String smsRemind;

    /**
     * ClassListBean and PersonListBean are inner, non-static classes, so instances are tied to an
     * enclosing ReceiptListResponseNew. totalSize is a string kept separately from personList.
     */
    public class ClassListBean implements Serializable {
        /**
         * 班级名称
         */
        public String className;
        /**
         * 总数
         */
        public String totalSize;

        public List<PersonListBean> personList;
    }


    public class PersonListBean implements Serializable {

        /**
         * 昵称
         */
        public String name;
        /**
         * 身份
         */
        public String role;

        /**
         * 时间
         */
        public String time;
        /**
         * 头像
         */
        public String headPicUrl;

        /**
         * 用户ID
         */
        public String uniqueKey;
    }

}
