package com.soltator.workers;

/**
 * Posted once the server answered a request to delete a comment of an activity.
 */
public final class ActivityCommentDeletedEvent {
    public final long commentId;
    public final long activityId;

    public ActivityCommentDeletedEvent(long commentId, long activityId) {
        this.commentId = commentId;
        this.activityId = activityId;
    }
}
