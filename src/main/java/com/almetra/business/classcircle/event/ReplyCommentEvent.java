package com.almetra.business.classcircle.event;

/**
 * A tap on a comment: someone else's starts a reply to replyId, one's own (isDelete) opens the
 * delete menu for commentId.
 */
public class ReplyCommentEvent {

    public final String replyId;
    public final String replyName;
    public final boolean isDelete;
    public final String commentId;

    public ReplyCommentEvent(String replyId, String replyName, boolean isDelete, String commentId) {
        this.replyId = replyId;
        this.replyName = replyName;
        this.isDelete = isDelete;
        this.commentId = commentId;
    }
}
