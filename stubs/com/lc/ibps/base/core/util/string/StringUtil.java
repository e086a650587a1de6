// Stand-in for the platform's base library: string checks.
package com.lc.ibps.base.core.util.string;

import org.springframework.util.StringUtils;

public class StringUtil {

    /**
     * True when the text holds a character other than whitespace.
     */
    public static boolean isNotBlank(String text) {
        return StringUtils.hasText(text);
    }
}
