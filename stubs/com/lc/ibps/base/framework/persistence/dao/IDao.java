// Stand-in for the platform's base library.
package com.lc.ibps.base.framework.persistence.dao;

public interface IDao<PK, P> {

    void create(P po);

    void update(P po);
}
