/*
 * Repository contract for stored messages, adding a per-user unread count to the generic
 * operations.
 */
package com.lc.ibps.socket.biz.repository;

import com.lc.ibps.base.framework.repository.IRepository;
import com.lc.ibps.socket.biz.domain.SocketMessage;
import com.lc.ibps.socket.model.persistence.entity.SocketMessagePo;

public interface SocketMessageRepository extends IRepository<String, SocketMessagePo, SocketMessage> {

    Integer countUnread(String userId);
}
