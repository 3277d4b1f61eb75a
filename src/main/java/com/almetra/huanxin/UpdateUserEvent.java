package com.almetra.huanxin;

/**
 * A chat peer's profile changed (new avatar); chat screens refresh their names and avatars.
 */
public class UpdateUserEvent {

    public String nickname;
    public String avatar;

    public UpdateUserEvent(String nickname, String avatar) {
        this.nickname = nickname;
        this.avatar = avatar;
    }
}
