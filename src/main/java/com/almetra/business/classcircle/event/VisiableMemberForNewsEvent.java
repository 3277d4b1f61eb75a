/*
 * Carries a list of ClassInfoListBean and a selectAll flag; the constructor stores its classBean
 * argument in classInfos and keeps the flag as given.
 */
package com.almetra.business.classcircle.event;

import com.almetra.business.classcircle.model.ClassInfoListBean;

import java.util.List;

public class VisiableMemberForNewsEvent {
    public List<ClassInfoListBean> classInfos;
    public boolean selectAll;

    public VisiableMemberForNewsEvent(List<ClassInfoListBean> classBean,boolean selectAll){
        this.classInfos = classBean;
        this.selectAll = selectAll;
    }

}
