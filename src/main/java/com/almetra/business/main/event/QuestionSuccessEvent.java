/*
 * Data-free event whose type alone signals a question success.
 */
package com.almetra.business.main.event;

public class QuestionSuccessEvent {
    public QuestionSuccessEvent(){}
}
