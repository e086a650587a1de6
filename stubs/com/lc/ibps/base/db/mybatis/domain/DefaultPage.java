// Stand-in for the platform's base library: a page of a query (number from 1, size and sort orders).
package com.lc.ibps.base.db.mybatis.domain;

import java.util.List;

public class DefaultPage {

    private int pageNo;

    private int limit;

    private List<DefaultFieldSort> orders;

    public void setPage(int pageNo) {
        this.pageNo = pageNo;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public int getPageNo() {
        return pageNo;
    }

    public int getPageSize() {
        return limit;
    }

    /**
     * Rows skipped before this page, read by the mapper.
     */
    public int getOffset() {
        return (pageNo - 1) * limit;
    }

    public List<DefaultFieldSort> getOrders() {
        return orders;
    }

    public void setOrders(List<DefaultFieldSort> orders) {
        this.orders = orders;
    }
}
