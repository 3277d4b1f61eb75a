package com.almetra.business.main.event;

/**
 * Carries the new avatar's path to subscribers.
 */
public class UploadAvatarEvent
{
    public String avatarPath;

    public UploadAvatarEvent(String avatarPath)
    {
        this.avatarPath = avatarPath;
    }
}
