/*
 * Carries a list of ClassesListBean in a public, reassignable field; the constructor stores the
 * reference it receives.
 */
package com.almetra.business.classcircle.event;

import com.almetra.business.classcircle.model.ClassesListBean;

import java.util.List;

public class ChoseVisiableClassEvent {
     public List<ClassesListBean> classes;

     public ChoseVisiableClassEvent(List<ClassesListBean> classes){
          this.classes = classes;
     }

}
