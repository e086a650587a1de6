/*
 * One group of a file timeline: a date label and the files under it. The list is kept as passed
 * in, not copied, so later changes to it show through getFiles.
 */
package com.lc.ibps.socket.model.entity;

import com.lc.ibps.socket.model.persistence.entity.SocketFilePo;

import java.util.List;

public class SocketFileVo {

    private final String dateGroup;

    private final List<SocketFilePo> files;

    public SocketFileVo(String dateGroup, List<SocketFilePo> files) {
        this.dateGroup = dateGroup;
        this.files = files;
    }

    public String getDateGroup() {
        return dateGroup;
    }

    public List<SocketFilePo> getFiles() {
        return files;
    }
}
