package com.braveno.app.kits.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class CipherUtils {

    /**
     * The MD5 digest of the UTF-8 text as 32 lower-case hex digits; "" when the text is null.
     */
    public static String encode(String str) {
        if (str == null) {
            return "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes(StandardCharsets.UTF_8));
            return ByteUtils.byteArray2HexString(digest).toLowerCase();
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
    }
}
