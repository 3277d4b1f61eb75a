/*
 * Serializable model from InviteUserPresenter holding an invite code, QR picture string and user
 * details.
 */
package com.almetra.business.main.model;

import java.io.Serializable;
import java.util.List;

public class InviteUserBean implements Serializable {
    public String inviteCode;
    public String picQRCode;
    public List<UserDetailsitemBean> userDetails;

    /**
     * This is a non-static inner class, so Java serialization of an item also writes its enclosing
     * InviteUserBean.
     */
    public class UserDetailsitemBean implements Serializable {
        public String userName;
        public String schoolName;
        public String schoolId;

    }

}
