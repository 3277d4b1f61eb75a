/*
 * Serializable holder for a single class name string.
 */
package com.almetra.business.im.model;

import java.io.Serializable;

public class QueryClassNameByAccountBean implements Serializable {
    public String className;
}
