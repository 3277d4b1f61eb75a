/*
 * One selectable class in a list, and isChecked starts false until the user checks it.
 */
package com.almetra.business.classcircle.model;

import java.io.Serializable;

public class ClassInfoListBean implements Serializable{
    public boolean isChecked = false;

    public String className;
    public String classId;
}
