/*
 * Repository contract for stored file records. It adds lookup by link, a timeline page grouped by
 * date and a per-user unread count to the generic repository operations.
 */
package com.lc.ibps.socket.biz.repository;

import com.lc.ibps.api.base.query.QueryFilter;
import com.lc.ibps.base.framework.page.PageList;
import com.lc.ibps.base.framework.repository.IRepository;
import com.lc.ibps.socket.biz.domain.SocketFile;
import com.lc.ibps.socket.model.entity.SocketFileVo;
import com.lc.ibps.socket.model.persistence.entity.SocketFilePo;

public interface SocketFileRepository extends IRepository<String, SocketFilePo, SocketFile> {

    SocketFilePo getByLink(String link);

    PageList<SocketFileVo> query4Timeline(QueryFilter queryFilter);

    Integer countUnread(String userId);
}
