/*
 * Serializable container grouping three task descriptions, sign-in, moment and invite, each an
 * inner class whose fields are all strings, including counts, limits and start and end times.
 */
package com.almetra.business.account.model;

import java.io.Serializable;

public class GetIntegralBean implements Serializable{


    public SignInTask signInTask;
    /**
     * These are non-static inner classes, so each instance needs an enclosing GetIntegralBean, and
     * serializing one also serializes that enclosing object.
     */
    public class SignInTask implements Serializable{
        public String describe;
        public String actName;
        public String signFlag;
    }

    public MomentTask momentTask;

    public class MomentTask implements Serializable{
        public String dayLimitMax;
        public String classDynamicAmount;
        public String actStatus;
        public String actName;
        public String describe;
    }

    public InviteTask inviteTask;

    public class InviteTask implements Serializable{
        public String actStatus;
        public String invitedAmount;
        public String actName;
        public String dateDescribe;
        public String effectiveStartTime;
        public String effectiveEndTime;
        public String describe;
        public String bindStudentMax;
    }


}
