/*
 * Serializable model for one FocusInfomationListPresenter item; every field is a String.
 */
package com.almetra.business.main.model;

import java.io.Serializable;

public class FocusInfomationListBean implements Serializable {

    public String id;
    public String name;
    public String status;
    public String isFollow;
}
