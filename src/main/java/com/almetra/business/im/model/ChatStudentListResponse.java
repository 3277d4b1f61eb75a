/*
 * Response for the students of a class; each Data item holds id, name, avatar, an isSelected flag
 * and the isBind registration flag.
 */
package com.almetra.business.im.model;

import com.almetra.base.http.BaseResponse;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

public class ChatStudentListResponse extends BaseResponse<List<ChatStudentListResponse.Data>> {

    public class Data implements Serializable{
        public String studentId;
        public String studentName;
        public String avatar;
        /**
         * isSelected starts false and takes no part in equals or hashCode.
         */
        public boolean isSelected;
        /**
         * 是否注册
         * 1-已注册
         */
        public String isBind;

        public boolean isRegisterForUser(){
            return "1".equals(isBind);
        }

        /**
         * Two items are equal when studentName and studentId both match, with null matching null;
         * isSelected and isBind are ignored, so toggling selection leaves equals and hashCode
         * unchanged and an item keeps its place in a hash set.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            Data data = (Data) o;
            return Objects.equals(studentName, data.studentName) &&
                    Objects.equals(studentId, data.studentId);
        }

        @Override
        public int hashCode() {
            return Objects.hash(studentName, studentId);
        }
    }
}
