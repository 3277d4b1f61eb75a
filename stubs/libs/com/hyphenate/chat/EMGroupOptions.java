/*
 * Stand-in for the HuanXin IM SDK, written for this project from its callers (not the vendor's code).
 */
package com.hyphenate.chat;

/**
 * Settings for createGroup. maxUsers counts the owner. Invitees join at once whatever
 * inviteNeedConfirm says, because nothing here can accept an invitation.
 */
public class EMGroupOptions {
    public int maxUsers = 200;
    public boolean inviteNeedConfirm;
    public EMGroupManager.EMGroupStyle style = EMGroupManager.EMGroupStyle.EMGroupStylePrivateOnlyOwnerInvite;
}
