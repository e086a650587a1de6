// Stand-in for the platform's base library: unique ids for new rows.
package com.lc.ibps.base.db.id;

import java.util.UUID;

public class UniqueIdUtil {

    public static String getId() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
