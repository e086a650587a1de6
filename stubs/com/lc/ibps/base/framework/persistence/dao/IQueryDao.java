// Stand-in for the platform's base library.
package com.lc.ibps.base.framework.persistence.dao;

import com.lc.ibps.api.base.query.QueryFilter;

import java.util.List;

public interface IQueryDao<PK, P> {

    List<P> query(QueryFilter filter);

    List<P> queryByQueryFilter(String sqlKey, QueryFilter filter);
}
