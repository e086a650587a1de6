/*
 * Builds SocketMessage domain objects around new or given message records. It exposes
 * SocketMessageQueryDao to the base repository for generic queries and passes per-user unread
 * counts through to that DAO.
 */
package com.lc.ibps.socket.biz.repository.impl;

import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.framework.persistence.dao.IQueryDao;
import com.lc.ibps.base.framework.repository.AbstractRepository;
import com.lc.ibps.socket.biz.dao.SocketMessageQueryDao;
import com.lc.ibps.socket.biz.domain.SocketMessage;
import com.lc.ibps.socket.biz.repository.SocketMessageRepository;
import com.lc.ibps.socket.model.persistence.entity.SocketMessagePo;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

@Service
public class SocketMessageRepositoryImpl extends AbstractRepository<String, SocketMessagePo, SocketMessage> implements SocketMessageRepository {

    @Resource
    private SocketMessageQueryDao socketMessageQueryDao;

    @Override
    public SocketMessage newInstance() {
        SocketMessagePo socketMessagePo = new SocketMessagePo();
        // A fresh prototype bean on each call; the empty record gives callers a domain object to
        // fill in before saving.
        SocketMessage socketMessage = AppUtil.getBean(SocketMessage.class);
        socketMessage.setData(socketMessagePo);
        return socketMessage;
    }

    @Override
    public SocketMessage newInstance(SocketMessagePo po) {
        // Wraps the given record as it is, which is how a partial record is turned into a domain
        // object for an update.
        SocketMessage socketMessage = AppUtil.getBean(SocketMessage.class);
        socketMessage.setData(po);
        return socketMessage;
    }

    @Override
    protected IQueryDao<String, SocketMessagePo> getQueryDao() {
        return socketMessageQueryDao;
    }


    @Override
    public Integer countUnread(String userId) {
        return socketMessageQueryDao.countUnread(userId);
    }
}
