/*
 * A muted member entry with id, user key, name and avatar URL, where isSilent is kept as a string
 * flag.
 */
package com.almetra.business.classcircle.model;

import java.io.Serializable;

/**
 * 禁言成员
 */
public class StopTalkingManageListBean implements Serializable{

    public String id;

    public String uniqueKey;

    public String name;

    public String isSilent;

    public String headPicUrl;
}
