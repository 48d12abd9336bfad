/*
 * Hashes text to a 32-character lower-case hex string, which the image cache uses as a file name.
 */
package com.solviro.reader.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5 {

    /** Lower-case hex MD5 of the UTF-8 bytes of str ("null" for null). */
    public static String MD5(String str) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(String.valueOf(str).getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // & 0xff stops sign extension, so byte -1 prints "ff"; %02x pads 0x0a to "0a".
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide both MD5 and UTF-8.
            throw new IllegalStateException(e);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
