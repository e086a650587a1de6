/*
 * Domain object for one stored file record. saveFile inserts the SocketFilePo given through
 * setData, and updateMsg updates it, both through SocketFileDao, which init registers with the
 * base class.
 */
package com.lc.ibps.socket.biz.domain;

import com.lc.ibps.base.framework.domain.AbstractDomain;
import com.lc.ibps.socket.biz.dao.SocketFileDao;
import com.lc.ibps.socket.biz.dao.SocketFileQueryDao;
import com.lc.ibps.socket.model.persistence.entity.SocketFilePo;

import javax.annotation.Resource;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

/**
 * Prototype scope makes each bean lookup return a new instance, so wrapped data is never shared
 * between callers.
 */
@Component
@Transactional
@Scope("prototype")
public class SocketFile extends AbstractDomain<String, SocketFilePo> {

    @Resource
    private SocketFileDao socketFileDao;

    @Resource
    private SocketFileQueryDao socketFileQueryDao;

    @Override
    protected void init() {
        setDao(socketFileDao);
    }

    public void saveFile() {
        socketFileDao.create(getData());
    }

    public void updateMsg() {
        socketFileDao.update(getData());
    }
}
