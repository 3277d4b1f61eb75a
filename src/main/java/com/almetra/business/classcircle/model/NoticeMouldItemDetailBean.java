/*
 * The detail of one notice template, with its title, body text and the list of picture URLs.
 */
package com.almetra.business.classcircle.model;

import java.io.Serializable;
import java.util.List;

/**
 * 通知模板 item 详情
 */
public class NoticeMouldItemDetailBean implements Serializable {

    public String title;

    public String content;

    public List<String> picUrls;
}
