/*
 * Row of a stored message from one user to another: a type, a custom type, a text body and an
 * expand string, plus delivery state. The tests show a pushed message stored with a send time and
 * both flags at N. A client acknowledgement then sets the receive time and turns the receive flag
 * to Y, while the read flag stays N.
 */
package com.lc.ibps.socket.model.persistence.entity;

import java.util.Date;

public class SocketMessagePo {

    private String id;

    private String toUserId;

    private String fromUserId;

    /**
     * The tests use text for plain pushes; file notices reach the client with type and custom type
     * both set to file.
     */
    private String type;

    private String customType;

    private String body;

    /**
     * A JSON object held as text; the test's {"level":2} reaches the client as an expand map entry
     * level with the string value 2.
     */
    private String expand;

    /**
     * Orders a user's backlog: the tests expect older send times to be delivered first.
     */
    private Date sendTime;

    /**
     * Y or N; an acknowledgement frame does not change this flag, only the receive flag below.
     */
    private String isReaded;

    private String isReceive;

    private Date receiveTime;

    private String createBy;

    private Date createTime;

    private String updateBy;

    private Date updateTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getToUserId() {
        return toUserId;
    }

    public void setToUserId(String toUserId) {
        this.toUserId = toUserId;
    }

    public String getFromUserId() {
        return fromUserId;
    }

    public void setFromUserId(String fromUserId) {
        this.fromUserId = fromUserId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCustomType() {
        return customType;
    }

    public void setCustomType(String customType) {
        this.customType = customType;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getExpand() {
        return expand;
    }

    public void setExpand(String expand) {
        this.expand = expand;
    }

    public Date getSendTime() {
        return sendTime;
    }

    public void setSendTime(Date sendTime) {
        this.sendTime = sendTime;
    }

    public void setIsReaded(String isReaded) {
        this.isReaded = isReaded;
    }

    public void setIsReceive(String isReceive) {
        this.isReceive = isReceive;
    }

    public void setReceiveTime(Date receiveTime) {
        this.receiveTime = receiveTime;
    }

    public void setCreateBy(String createBy) {
        this.createBy = createBy;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public void setUpdateBy(String updateBy) {
        this.updateBy = updateBy;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }
}
