/*
 * One parent entry in a flower list, with display name, avatar URL and the flower total kept as a
 * string.
 */
package com.almetra.business.classcircle.model;

import java.io.Serializable;

public class FlowerParentListBean implements Serializable{

    /**
     * 名字
     */
    public String name;
    /**
     * 头像url
     */
    public String headPicUrl;
    /**
     * 鲜花值
     */
    public String total;
}
