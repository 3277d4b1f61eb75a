/*
 * Serializable result of binding a teacher, passed by TeacherBindPresenter straight to its view.
 */
package com.almetra.business.account.model;

import java.io.Serializable;

public class TeacherbindBean implements Serializable {

    public String id;
    public String positionalTitles;
    public String name;
    public String idcard;
}
