/*
 * Serializable sign-in result holding the newly added and total points as strings.
 */
package com.almetra.business.account.model;

import java.io.Serializable;

public class IntegralSignBean implements Serializable{

    public String newAddPoint;
    public String totalPoint;
}
