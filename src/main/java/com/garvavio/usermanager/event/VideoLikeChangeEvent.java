package com.garvavio.usermanager.event;

/** Posted when the user liked or unliked a video post. */
public class VideoLikeChangeEvent {
    private final boolean like;
    private final int dynamicId;

    public VideoLikeChangeEvent(boolean like, int dynamicId) {
        this.like = like;
        this.dynamicId = dynamicId;
    }

    public boolean isLike() { return like; }
    public int getDynamicId() { return dynamicId; }
}
