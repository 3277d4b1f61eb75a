/*
 * Request body for an upload to the service. Its string fields start as empty strings and its
 * arrays as empty arrays, while classIds and classVisiableMemberParams stay null until a caller
 * fills them. Two helpers turn UI selection lists into those values. getClassVisiableMember builds
 * one map per chosen class holding that class's chosen student and teacher ids, and getClassIds
 * collects the ids of checked classes. Neither helper writes to the fields; callers assign the
 * results themselves.
 */
package com.almetra.business.classcircle.model;

import com.basic.framework.util.CollectionUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * 服务上传Http 请求体
 */
public class AttachUplodDataBean implements Serializable{

    public String type = "";
    public String content = "";;
    public String classId = "";
    public String studentIds = "";
    public String teacherIds = "";
    public String fileUrl = "";
    public String fileTmpName = "";
    public String publishTime = "";
    public String[] picArr = {};
    public String[] attachFiles = {};

    /**
     * 可见班级的id
     */
    public List<String> classIds;

    /**
     * 按班级 可见成员的id
     */
    public List<TreeMap<String, Object>> classVisiableMemberParams;


    /**
     * Each map's keys iterate in the order classId, studentIds, teacherIds because TreeMap sorts
     * them. A null classesListBeans throws NullPointerException in the loop. Example: two classes
     * with only the first chosen, holding students A (chosen) and B (not) and no teachers, gives
     * one map: classId, studentIds [A], teacherIds [].
     */
    public List<TreeMap<String, Object>>  getClassVisiableMember(List<ClassesListBean> classesListBeans){
        List<TreeMap<String, Object>> visiableParams = new ArrayList<>();

        for(ClassesListBean bean : classesListBeans){
            if(bean.isChose){
                TreeMap<String, Object> beanMap = new TreeMap<>();
                List<String> studentIds = new ArrayList<>();
                List<String> teacherIds = new ArrayList<>();
                beanMap.put("classId", bean.classId);

                // When CollectionUtils reports no students, an empty list is still stored, so
                // every map for a chosen class has all three keys.
                if(CollectionUtils.isEmpty(bean.students)){
                    beanMap.put("studentIds", new ArrayList<>());
                }else{
                    for(ClassesListBean.Students student : bean.students){
                        if(student.isChose){
                            studentIds.add(student.studentId);
                        }
                    }
                    // If no student is chosen the list is empty, which is the same result as a
                    // class with no students.
                    beanMap.put("studentIds", studentIds);//可见学生权限
                }

                if(CollectionUtils.isEmpty(bean.teachers)){
                    beanMap.put("teacherIds", new ArrayList<>());
                }else{
                    for(ClassesListBean.Teachers teacher : bean.teachers){
                        if(teacher.isChose){
                            teacherIds.add(teacher.teacherId);
                        }
                    }
                    beanMap.put("teacherIds", teacherIds);//可见老师权限
                }

                visiableParams.add(beanMap);
            }
        }
        return visiableParams;
    }

    /**
     * Returns an empty list rather than null when the input is empty, and keeps the input order.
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
