/*
 * MyBatis DAO for file records with string keys; it adds nothing, so every operation comes
 * unchanged from MyBatisDaoImpl.
 */
package com.lc.ibps.socket.biz.dao;

import com.lc.ibps.base.framework.persistence.dao.MyBatisDaoImpl;
import com.lc.ibps.socket.model.persistence.entity.SocketFilePo;

import org.springframework.stereotype.Repository;

@Repository
public class SocketFileDao extends MyBatisDaoImpl<String, SocketFilePo> {
}
