// Stand-in for the platform's base library: a DAO that writes Pos.
package com.lc.ibps.base.framework.persistence.dao;

public interface IDao<PK, P> {

    void create(P po);

    /**
     * Updates the row with the Po's id.
     */
    void update(P po);
}
