/*
 * Holds the paths, size and text of a video post, and PublisVideoPresenter sends every field here
 * except classIds.
 */
package com.almetra.business.classcircle.model;

import com.basic.framework.util.CollectionUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class VideoInfoBean implements Serializable{
    public String videoPicturePath;
    public String videoPath;
    public String videoWidth;
    public String videoHeight;
    public String classId;
    public String content;
    public List<String> classIds;
    /**
     * Follows the same rule as AttachUplodDataBean.getClassIds: it returns the ids of checked
     * classes in input order, or an empty list for empty input. The classIds field itself is left
     * unchanged.
     */
    public List<String> getClassIds(List<ClassInfoListBean> classInfoListBeans){
        List<String> classIds = new ArrayList<>();
        if(!CollectionUtils.isEmpty(classInfoListBeans)){
            for(ClassInfoListBean bean : classInfoListBeans){
                if(bean.isChecked){
                    classIds.add(bean.classId);
                }
            }
        }

        return classIds;
    }
}
