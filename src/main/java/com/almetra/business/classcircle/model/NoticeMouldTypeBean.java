/*
 * A notice template category, given by an id and a display name.
 */
package com.almetra.business.classcircle.model;

import java.io.Serializable;

/**
 * 通知模板分类 type
 */
public class NoticeMouldTypeBean implements Serializable {

    public String typeId;

    public String typeName;
}
