// Stand-in for the platform's base library: the query filter that the mapper's query statements read.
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

    private final List<Condition> conditions = new ArrayList<>();

    private DefaultPage page;

    @Override
    public Map<String, Object> getParams() {
        return params;
    }

    @Override
    public void addFilter(String column, Object value, QueryOP op) {
        conditions.add(new Condition(column, op.getOp(), op == QueryOP.LIKE ? "%" + value + "%" : value));
    }

    /**
     * Read by the mapper, which ANDs the conditions.
     */
    public List<Condition> getConditions() {
        return conditions;
    }

    @Override
    public DefaultPage getPage() {
        return page;
    }

    public void setPage(DefaultPage page) {
        this.page = page;
    }

    /**
     * One "column op value" condition; the column comes from code, the value is bound as a parameter.
     */
    public static class Condition {
        public final String column;
        public final String op;
        public final Object value;

        Condition(String column, String op, Object value) {
            this.column = column;
            this.op = op;
            this.value = value;
        }
    }
}
