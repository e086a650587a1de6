// Stand-in for the platform's base library.
package com.lc.ibps.base.db.model;

import com.lc.ibps.api.base.query.QueryFilter;
import com.lc.ibps.api.base.query.QueryOP;
import com.lc.ibps.base.db.mybatis.domain.DefaultPage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DefaultQueryFilter implements QueryFilter {

    private final Map<String, Object> params = new HashMap<>();

    private final List<Map<String, Object>> conditions = new ArrayList<>();

    private DefaultPage page;

    @Override
    public Map<String, Object> getParams() {
        return params;
    }

    @Override
    public void addFilter(String column, Object value, QueryOP op) {
        // The column comes from code; the value is bound as a parameter.
        boolean like = op == QueryOP.LIKE;
        conditions.add(Map.of("column", column, "op", like ? "LIKE" : "=", "value", like ? "%" + value + "%" : value));
    }

    public List<Map<String, Object>> getConditions() {
        return conditions;
    }

    @Override
    public DefaultPage getPage() {
        return page;
    }

    public void setPage(DefaultPage page) {
        this.page = page;
    }
}
