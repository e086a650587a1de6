package com.lc.ibps.socket.netty.utils;

import java.security.SecureRandom;
import java.util.HexFormat;

public class GenSecretKeyUtil {

    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * A new random token of 32 bytes in hex on every call; it does not depend on the user id.
     */
    public static String genToken(String userId) {
        byte[] bytes = new byte[32];
        RANDOM.nextBytes(bytes);
        return HexFormat.of().formatHex(bytes);
    }
}
