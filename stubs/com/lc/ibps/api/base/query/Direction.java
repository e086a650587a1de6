// Stand-in for the platform's base library.
package com.lc.ibps.api.base.query;

import java.util.Locale;

public enum Direction {
    ASC,
    DESC;

    public static Direction fromString(String value) {
        return valueOf(value.toUpperCase(Locale.ROOT));
    }
}
