// Stand-in for the platform's base library: the conditions, parameters and page of a query.
package com.lc.ibps.api.base.query;

import com.lc.ibps.base.db.mybatis.domain.DefaultPage;

import java.util.Map;

public interface QueryFilter {

    /**
     * Free parameters a repository may read, such as a name to search for.
     */
    Map<String, Object> getParams();

    void addFilter(String column, Object value, QueryOP op);

    DefaultPage getPage();
}
