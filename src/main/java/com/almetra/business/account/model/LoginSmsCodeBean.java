/*
 * Payload of the SMS code request; LoginPresenter passes userType on to its view.
 */
package com.almetra.business.account.model;

import java.io.Serializable;

public class LoginSmsCodeBean implements Serializable{

    public String userType;
}
