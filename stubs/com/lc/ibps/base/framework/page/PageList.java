// Stand-in for the platform's base library.
package com.lc.ibps.base.framework.page;

import java.util.ArrayList;

public class PageList<E> extends ArrayList<E> {

    private PageResult pageResult;

    public void setPageResult(PageResult pageResult) {
        this.pageResult = pageResult;
    }

    public PageResult getPageResult() {
        return pageResult;
    }
}
