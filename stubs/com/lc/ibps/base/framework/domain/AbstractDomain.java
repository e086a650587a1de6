// Stand-in for the platform's base library.
package com.lc.ibps.base.framework.domain;

import com.lc.ibps.base.framework.persistence.dao.IDao;

import javax.annotation.PostConstruct;

public abstract class AbstractDomain<PK, P> {

    private P data;

    private IDao<PK, P> dao;

    @PostConstruct
    public void afterInjection() {
        init();
    }

    protected abstract void init();

    public P getData() {
        return data;
    }

    public void setData(P data) {
        this.data = data;
    }

    protected void setDao(IDao<PK, P> dao) {
        this.dao = dao;
    }
}
