/*
 * Serializable model that holds one read-status string.
 */
package com.almetra.business.main.model;

import java.io.Serializable;

public class QueryMailIsreadBean implements Serializable {

    public String mailReadStatus;

}
