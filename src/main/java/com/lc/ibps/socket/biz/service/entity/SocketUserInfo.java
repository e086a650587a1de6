/*
 * Plain mutable holder for a token, a user id and a channel id, with no checks or logic of its
 * own; all three fields start null.
 */
package com.lc.ibps.socket.biz.service.entity;

public class SocketUserInfo {

    private String token;

    private String userId;

    private String channelId;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }
}
