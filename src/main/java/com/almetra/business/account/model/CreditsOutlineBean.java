/*
 * Serializable credits summary with a sign flag and clerk, every field a plain string.
 */
package com.almetra.business.account.model;

import java.io.Serializable;

public class CreditsOutlineBean implements Serializable{

    public String credits;
    public String signFlag;
    public String clerk;
}
