/*
 * A teacher entry with binding status, profile data and a UI selection flag.
 */
package com.almetra.business.classcircle.model;

import java.io.Serializable;

public class TeacherListBean implements Serializable{
    public String teacherId;
    public String isBind;
    public String nickName;
    public String headPicUrl;

    public boolean isSelected;

    /**
     * True only when isBind is exactly "1"; null or any other value gives false.
     */
    public boolean isRegisterForUser() {
        return "1".equals(isBind);
    }
}
