/*
 * Carries the newly chosen class to EventBus subscribers, such as the purchased and unpurchased
 * list fragments.
 */
package com.almetra.business.goods.event;

import com.almetra.business.classcircle.model.ClassListResponse;

/**
 * Description：班级切换事件
 */
public class ClassChangeEvent {

    /**
     * May be null; subscribers ignore events that have no class data.
     */
    public ClassListResponse.Data classData;

    public ClassChangeEvent(ClassListResponse.Data classData) {
        this.classData = classData;
    }
}
