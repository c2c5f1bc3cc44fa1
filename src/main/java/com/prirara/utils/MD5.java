/*
 * Hashes a string with MD5 and returns the digest as hex text.
 */
package com.prirara.utils;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5 {

    /**
     * 32 lowercase hex digits of the UTF-8 bytes' MD5.
     */
    public static String encryptMD5(String str) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digest = md.digest(str.getBytes(Charset.forName("UTF-8")));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking gives 0..255, so byte -1 prints as ff and 10 as 0a through the zero pad.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // MD5 is a required JDK digest, so this only rethrows unchecked.
            throw new RuntimeException(e);
        }
    }
}
