// Stand-in for the platform's base library: digests.
package com.lc.ibps.base.core.encrypt;

import java.nio.charset.StandardCharsets;

import org.springframework.util.DigestUtils;

public class EncryptUtil {

    /**
     * The MD5 of the text's UTF-8 bytes, as 32 lower-case hex digits.
     */
    public static String encryptMd5(String text) {
        return DigestUtils.md5DigestAsHex(text.getBytes(StandardCharsets.UTF_8));
    }
}
