// Stand-in for the platform's base library.
package com.lc.ibps.base.framework.page;

public class PageResult {

    private final int pageNo;

    private final int pageSize;

    private final int totalCount;

    public PageResult(int pageNo, int pageSize, int totalCount) {
        this.pageNo = pageNo;
        this.pageSize = pageSize;
        this.totalCount = totalCount;
    }

    public int getTotalCount() {
        return totalCount;
    }
}
