package com.lc.ibps.socket.netty.utils;

import java.util.UUID;

public class GenSecretKeyUtil {

    /**
     * A new random token on every call (122 bits from a secure random source).
     */
    public static String genToken(String userId) {
        // A dashed UUID string of 36 characters.
        return UUID.randomUUID().toString();
    }
}
