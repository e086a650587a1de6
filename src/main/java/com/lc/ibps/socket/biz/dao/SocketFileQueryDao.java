/*
 * Read queries on file records. Each runs the mapped statement of the same name through the base
 * DAO's SQL session: files by link, a count under a query filter, and an unread count for one user
 * id.
 */
package com.lc.ibps.socket.biz.dao;

import com.lc.ibps.api.base.query.QueryFilter;
import com.lc.ibps.base.framework.persistence.dao.MyBatisDaoImpl;
import com.lc.ibps.socket.model.persistence.entity.SocketFilePo;

import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public class SocketFileQueryDao extends MyBatisDaoImpl<String, SocketFilePo> {

    public List<SocketFilePo> findByLink(String link) {
        return getSqlSession().selectList(sqlKey("findByLink"), link);
    }

    public int count(QueryFilter filter) {
        return getSqlSession().selectOne(sqlKey("count"), filter);
    }

    public Integer countUnread(String userId) {
        return getSqlSession().selectOne(sqlKey("countUnread"), userId);
    }
}
