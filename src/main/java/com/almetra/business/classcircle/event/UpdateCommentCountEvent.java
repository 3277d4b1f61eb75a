/*
 * Pairs an entry id with its new comment count as a string; both fields stay mutable.
 */
package com.almetra.business.classcircle.event;

public class UpdateCommentCountEvent {

    public String classCircleId;

    public String commentCount;

    public UpdateCommentCountEvent(String classCircleId, String commentCount) {
        this.classCircleId = classCircleId;
        this.commentCount = commentCount;
    }
}
