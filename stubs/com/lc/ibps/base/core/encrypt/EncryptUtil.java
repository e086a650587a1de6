// Stand-in for the platform's base library.
package com.lc.ibps.base.core.encrypt;

import java.nio.charset.StandardCharsets;

import org.springframework.util.DigestUtils;

public class EncryptUtil {

    public static String encryptMd5(String text) {
        return DigestUtils.md5DigestAsHex(text.getBytes(StandardCharsets.UTF_8));
    }
}
