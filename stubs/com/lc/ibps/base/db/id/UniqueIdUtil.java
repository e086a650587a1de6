// Stand-in for the platform's base library.
package com.lc.ibps.base.db.id;

import java.util.UUID;

public class UniqueIdUtil {

    public static String getId() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
