/*
 * Serializable response model that holds a list of id strings.
 */
package com.almetra.business.main.model;

import java.io.Serializable;
import java.util.List;

public class ClassMomentsUnReadNumBean implements Serializable {

    public List<String> ids;
}
