/*
 * Hashes UTF-8 text with MD5 and returns the 16-byte digest as 32 uppercase hex characters. It
 * returns null for null input or when MD5 is not available.
 */
package com.fensatia.gamesdk.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class EncryptUtils {

    /**
     * MD5 摘要，大写十六进制文字；data 为空时返回 null。
     */
    public static String encryptMD5ToString(String data) {
        if (data == null) {
            return null;
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(data.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // & 0xff keeps each byte in 0..255, so it always prints as exactly two digits,
                // e.g. 0x0F as 0F.
                sb.append(String.format("%02X", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        }
    }
}
