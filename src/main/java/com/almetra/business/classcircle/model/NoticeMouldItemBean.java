/*
 * A notice template list entry, and its id is passed to the detail route when the row is tapped.
 */
package com.almetra.business.classcircle.model;

import java.io.Serializable;

/**
 * 通知模板 item
 */
public class NoticeMouldItemBean implements Serializable {

    public String id;

    public String title;

    /**
     * 封面图
     */
    public String picUrl;
}
