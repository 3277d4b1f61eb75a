/*
 * Carries a single ClassesListBean, stored as passed to the constructor in a public, reassignable
 * field.
 */
package com.almetra.business.classcircle.event;

import com.almetra.business.classcircle.model.ClassesListBean;

public class ChoseClassVisiableMemberEvent {
    public ClassesListBean classBean;

    public ChoseClassVisiableMemberEvent(ClassesListBean bean){
        this.classBean = bean;
    }

}
