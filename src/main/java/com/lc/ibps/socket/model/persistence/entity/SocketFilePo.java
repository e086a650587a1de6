/*
 * Row of a stored file: its name, storage path and storage id, the user it is for, a link string,
 * a download flag and audit fields.
 */
package com.lc.ibps.socket.model.persistence.entity;

import java.util.Date;

public class SocketFilePo {

    private String id;

    private String name;

    private String path;

    /**
     * The tests expect the stored link to be the MD5 hex of id followed by path; for example, id
     * abc with path /f/a.pdf hashes the text abc/f/a.pdf.
     */
    private String link;

    /**
     * The tests push files with this left null and find it stored as the user id given to
     * pushFileMsg.
     */
    private String ownerId;

    private String storageId;

    /**
     * Y or N; the tests see a file drop out of its owner's unread count once this is set to Y.
     */
    private String isDownload;

    private String createBy;

    private Date createTime;

    private Date updateTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public String getStorageId() {
        return storageId;
    }

    public void setStorageId(String storageId) {
        this.storageId = storageId;
    }

    public void setIsDownload(String isDownload) {
        this.isDownload = isDownload;
    }

    public String getCreateBy() {
        return createBy;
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

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }
}
