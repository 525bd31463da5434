package com.xy.sdk.network.util;

import java.security.MessageDigest;

/**
 * Hashes the UTF-8 bytes with MD5 and writes each of the 16 digest bytes as two hex digits, giving
 * 32 characters. Any exception, including a null input, gives "".
 */
public class MD5Util {

    /**
     * 32位小写MD5
     */
    public static String MD5(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
