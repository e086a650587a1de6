/*
 * MyBatis DAO for message records with string keys; every operation comes unchanged from
 * MyBatisDaoImpl.
 */
package com.lc.ibps.socket.biz.dao;

import com.lc.ibps.base.framework.persistence.dao.MyBatisDaoImpl;
import com.lc.ibps.socket.model.persistence.entity.SocketMessagePo;

import org.springframework.stereotype.Repository;

@Repository
public class SocketMessageDao extends MyBatisDaoImpl<String, SocketMessagePo> {
}
