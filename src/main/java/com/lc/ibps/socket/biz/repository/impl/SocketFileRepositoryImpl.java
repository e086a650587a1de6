/*
 * Builds SocketFile domain objects and answers file queries through SocketFileQueryDao. The
 * timeline query loads one page of matching files and groups them by creation day into
 * SocketFileVo entries, ordered newest day first. It then attaches paging figures built from the
 * same filter.
 */
package com.lc.ibps.socket.biz.repository.impl;

import com.google.common.base.Strings;
import com.lc.ibps.api.base.query.QueryFilter;
import com.lc.ibps.api.base.query.QueryOP;
import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.framework.page.PageList;
import com.lc.ibps.base.framework.page.PageResult;
import com.lc.ibps.base.framework.persistence.dao.IQueryDao;
import com.lc.ibps.base.framework.repository.AbstractRepository;
import com.lc.ibps.socket.biz.dao.SocketFileQueryDao;
import com.lc.ibps.socket.biz.domain.SocketFile;
import com.lc.ibps.socket.biz.repository.SocketFileRepository;
import com.lc.ibps.socket.model.entity.SocketFileVo;
import com.lc.ibps.socket.model.persistence.entity.SocketFilePo;

import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.springframework.stereotype.Repository;

@Repository
public class SocketFileRepositoryImpl extends AbstractRepository<String, SocketFilePo, SocketFile> implements SocketFileRepository {

    @Resource
    private SocketFileQueryDao socketFileQueryDao;

    @Override
    public SocketFile newInstance() {
        SocketFilePo socketFilePo = new SocketFilePo();
        // The bean lookup returns a new prototype instance on each call, so each wrapped record
        // gets its own domain object.
        SocketFile socketFile = AppUtil.getBean(SocketFile.class);
        socketFile.setData(socketFilePo);
        return socketFile;
    }

    @Override
    public SocketFile newInstance(SocketFilePo po) {
        SocketFile socketFile = AppUtil.getBean(SocketFile.class);
        socketFile.setData(po);
        return socketFile;
    }

    @Override
    protected IQueryDao<String, SocketFilePo> getQueryDao() {
        return socketFileQueryDao;
    }

    @Override
    public SocketFilePo  getByLink(String link) {
        // Returns the first record for the link, or null when none matches; any further matches
        // are ignored.
        List<SocketFilePo> list = socketFileQueryDao.findByLink(link);
        if (BeanUtils.isNotEmpty(list)) {
            return list.get(0);
        }
        return null;
    }

    @Override
    public PageList<SocketFileVo> query4Timeline(QueryFilter queryFilter) {
        // Created on each call because SimpleDateFormat holds mutable state. The pattern keeps
        // only the day, so the group key drops the time of day.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        // The optional name parameter is read from the filter's params; a null or empty name skips
        // the LIKE filter on NAME_.
        String name = (String)queryFilter.getParams().get("name");
        // 支持名称模糊搜索
        if (!Strings.isNullOrEmpty(name)) {
            queryFilter.addFilter("NAME_", name, QueryOP.LIKE);
        }
        List<SocketFilePo> list = socketFileQueryDao.queryByQueryFilter("query", queryFilter);
        // Example: one file created at 09:00 and one at 17:00 on the same day, plus one file from
        // the day before, form two groups. The yyyy-MM-dd keys sort as text in date order, so
        // reversing the sort puts the later day first.
        List<SocketFileVo> fileVoList = list.stream().collect(Collectors.groupingBy(item -> {
            return dateFormat.format(item.getCreateTime());
        })).entrySet().stream().map(item -> {
            return new SocketFileVo(item.getKey(), item.getValue());
        }).sorted(Comparator.comparing(SocketFileVo::getDateGroup).reversed()).collect(Collectors.toList());
        // Copies the groups into a PageList so that paging figures can be attached to it.
        PageList<SocketFileVo> target = new PageList();
        for (SocketFileVo socketFileVo : fileVoList) {
            target.add(socketFileVo);
        }

        // The total is the number of matching files across all pages.
        PageResult pageResult = new PageResult(queryFilter.getPage().getPageNo(), queryFilter.getPage().getPageSize(), socketFileQueryDao.count(queryFilter));
        target.setPageResult(pageResult);
        return target;
    }

    @Override
    public Integer countUnread(String userId) {
        return socketFileQueryDao.countUnread(userId);
    }

}
