// Stand-in for the platform's base library.
package com.lc.ibps.api.base.query;

public enum QueryOP {
    EQUAL,
    LIKE
}
