/*
 * Domain object for one stored message. saveMsg inserts the SocketMessagePo given through setData,
 * and updateMsg updates it, both through SocketMessageDao, which init registers with the base
 * class. The repository's newInstance sets the data before either call.
 */
package com.lc.ibps.socket.biz.domain;

import com.lc.ibps.base.framework.domain.AbstractDomain;
import com.lc.ibps.socket.biz.dao.SocketMessageDao;
import com.lc.ibps.socket.biz.dao.SocketMessageQueryDao;
import com.lc.ibps.socket.model.persistence.entity.SocketMessagePo;

import javax.annotation.Resource;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

/**
 * Prototype scope gives each lookup its own instance and its own data.
 */
@Component
@Transactional
@Scope("prototype")
public class SocketMessage extends AbstractDomain<String, SocketMessagePo> {

    @Resource
    private SocketMessageDao socketMessageDao;

    @Resource
    private SocketMessageQueryDao socketMessageQueryDao;

    @Override
    protected void init() {
        setDao(socketMessageDao);
    }

    public void saveMsg() {
        socketMessageDao.create(getData());
    }

    public void updateMsg() {
        socketMessageDao.update(getData());
    }


}
