package com.almetra.business.main.event;

/**
 * Carries the new avatar's URL to subscribers.
 */
public class UploadAvatarEvent
{
    public String avatarUrl;

    public UploadAvatarEvent(String avatarUrl)
    {
        this.avatarUrl = avatarUrl;
    }
}
