/*
 * Serializable model for one QuestionsListPresenter row; the read state is kept as a String, not a
 * boolean.
 */
package com.almetra.business.main.model;

import java.io.Serializable;

public class QuestionsListBean implements Serializable {

    public String id;
    public String latestReply;

    public String questionPlatformName;

    public String questionTime;

    public String questionTitle;

    public String readType;
}
