// Stand-in for the platform's base library.
package com.lc.ibps.base.core.util;

import java.util.Collection;

import org.springframework.util.CollectionUtils;

public class BeanUtils {

    public static boolean isNotEmpty(Collection<?> collection) {
        return !CollectionUtils.isEmpty(collection);
    }
}
