package com.almetra.business.main.event;

/**
 * Carries the id of the question that was read, stored exactly as given.
 */
public class UpdateReadTypeEvent {
    public String questionId;
    public UpdateReadTypeEvent(String questionId){
        this.questionId = questionId;
    }
}
