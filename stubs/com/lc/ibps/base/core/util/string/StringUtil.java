// Stand-in for the platform's base library.
package com.lc.ibps.base.core.util.string;

import org.springframework.util.StringUtils;

public class StringUtil {

    public static boolean isNotBlank(String text) {
        return StringUtils.hasText(text);
    }
}
