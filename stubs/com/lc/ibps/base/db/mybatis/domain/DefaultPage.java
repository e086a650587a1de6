// Stand-in for the platform's base library.
package com.lc.ibps.base.db.mybatis.domain;

import java.util.ArrayList;
import java.util.List;

public class DefaultPage {

    private int pageNo;

    private int limit;

    private List<DefaultFieldSort> orders = new ArrayList<>();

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
