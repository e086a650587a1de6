// Stand-in for the platform's base library: the comparison of one query filter condition.
package com.lc.ibps.api.base.query;

public enum QueryOP {
    EQUAL("="),
    LIKE("LIKE");

    private final String op;

    QueryOP(String op) {
        this.op = op;
    }

    public String getOp() {
        return op;
    }
}
