/*
 * Serializable model for one QuestionListDetailPresenter row; every field is a String.
 */
package com.almetra.business.main.model;

import java.io.Serializable;

public class QuestionsListDetailBean implements Serializable {
    public String content;
    public String createTime;
    public String title;
}
