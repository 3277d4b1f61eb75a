/*
 * Stand-in for the HuanXin EaseUI kit, written for this project from its callers (not the vendor's code).
 */
package com.hyphenate.easeui.domain;

/**
 * A chat user's profile as the UI shows it. A plain object: the app stores it as JSON.
 */
public class EaseUser {
    private String username;
    private String nickname;
    private String avatar;

    public EaseUser(String username) {
        this.username = username;
    }

    public String getUsername() {
        return username;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
