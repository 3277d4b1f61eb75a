/*
 * Serializable model that holds two tab values as strings.
 */
package com.almetra.business.main.model;

import java.io.Serializable;

public class TabOnOffBean implements Serializable {

    public String newsTab;
    public String lifeTab;
}
