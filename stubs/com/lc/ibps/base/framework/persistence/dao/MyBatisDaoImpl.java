// Stand-in for the platform's base library: runs the statements of the mapper named after the Po class.
package com.lc.ibps.base.framework.persistence.dao;

import com.lc.ibps.api.base.query.QueryFilter;

import java.util.List;

import javax.annotation.Resource;

import org.mybatis.spring.SqlSessionTemplate;
import org.springframework.core.GenericTypeResolver;

public abstract class MyBatisDaoImpl<PK, P> implements IDao<PK, P>, IQueryDao<PK, P> {

    @Resource
    private SqlSessionTemplate sqlSessionTemplate;

    private final String namespace =
            GenericTypeResolver.resolveTypeArguments(getClass(), MyBatisDaoImpl.class)[1].getName();

    protected SqlSessionTemplate getSqlSession() {
        return sqlSessionTemplate;
    }

    protected String sqlKey(String key) {
        return namespace + "." + key;
    }

    @Override
    public void create(P po) {
        sqlSessionTemplate.insert(sqlKey("create"), po);
    }

    @Override
    public void update(P po) {
        sqlSessionTemplate.update(sqlKey("update"), po);
    }

    @Override
    public List<P> query(QueryFilter filter) {
        return queryByQueryFilter("query", filter);
    }

    @Override
    public List<P> queryByQueryFilter(String sqlKey, QueryFilter filter) {
        return sqlSessionTemplate.selectList(sqlKey(sqlKey), filter);
    }
}
