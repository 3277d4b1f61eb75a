/*
 * Who sent flowers: a count kept as a string, plus the list of sender names.
 */
package com.almetra.business.classcircle.model;

import java.io.Serializable;
import java.util.List;

public class SendFlowerListNameBean implements Serializable{

    /**
     * 人数
     */
    public String giveRelationNameCount;
    /**
     * 姓名
     */
    public List<String> giveFlowerName;
}
