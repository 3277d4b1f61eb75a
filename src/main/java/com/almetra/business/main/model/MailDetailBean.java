/*
 * Serializable model that holds a mail's type and content as strings.
 */
package com.almetra.business.main.model;

import java.io.Serializable;

public class MailDetailBean implements Serializable {
    public String type; //邮件类型
    public String content;//邮件内容

}
