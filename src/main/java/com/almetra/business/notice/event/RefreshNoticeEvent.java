package com.almetra.business.notice.event;

/**
 * Posted by the detail screen as it closes after a receipt, carrying the notice id parsed to long.
 */
public class RefreshNoticeEvent {
    public final long noticeId;

    public RefreshNoticeEvent(long noticeId) {
        this.noticeId = noticeId;
    }
}
