// Stand-in for the platform's base library.
package com.lc.ibps.base.db.mybatis.domain;

import com.lc.ibps.api.base.query.Direction;

import java.util.Locale;

public class DefaultFieldSort {

    /**
     * The property's column in the tables' naming: sendTime sorts by SEND_TIME_.
     */
    public final String column;

    public final Direction direction;

    public DefaultFieldSort(String property, Direction direction) {
        this.column = property.replaceAll("([A-Z])", "_$1").toUpperCase(Locale.ROOT) + "_";
        this.direction = direction;
    }
}
