// Stand-in for the platform's base library.
package com.lc.ibps.api.base.query;

import com.lc.ibps.base.db.mybatis.domain.DefaultPage;

import java.util.Map;

public interface QueryFilter {

    Map<String, Object> getParams();

    void addFilter(String column, Object value, QueryOP op);

    DefaultPage getPage();
}
