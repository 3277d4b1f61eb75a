/*
 * Holds register statistics for a class: total, registered and unregistered counts and proportions
 * as strings, plus name lists for both groups. RegisterPresenter reads it as the data of a
 * BaseResponse.
 */
package com.almetra.business.classcircle.model;

import java.io.Serializable;
import java.util.List;

public class RegisterListResponse implements Serializable{
    public String allRegisterCount;
    public String noRegisterProportion;
    public String noRegisterCount;
    public String registerProportion;
    public String registerCount;
    public List<RegisterListItem> registerList;
    public List<NoRegisterListItem> noRegisterList;

    public class RegisterListItem implements Serializable {
        public String name;
    }

    public class NoRegisterListItem implements Serializable {
        public String name;
    }
}
