/*
 * Turns bytes, or a string's UTF-8 bytes, into lower-case hex text with two characters per byte;
 * null input gives null rather than an empty string.
 */
package com.bytedance.common.utility;

import java.nio.charset.StandardCharsets;

/**
 * Hex encoding of bytes (lower case).
 */
public class ByteEncoder {

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    public static String encode(byte[] bytes, int offset, int length) {
        if (bytes == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(length * 2);
        // The range offset to offset + length must lie inside the array, or the indexing below
        // throws.
        for (int i = offset; i < offset + length; i++) {
            // The mask drops the sign bits the shift carries: byte -1 (0xff) gives (-1 >> 4) & 0xf
            // = 15 and -1 & 0xf = 15, so "ff".
            sb.append(HEX[(bytes[i] >> 4) & 0xf]).append(HEX[bytes[i] & 0xf]);
        }
        return sb.toString();
    }

    public static String encode(byte[] bytes) {
        return bytes == null ? null : encode(bytes, 0, bytes.length);
    }

    /** The hex form of the string's UTF-8 bytes. */
    public static String encode(String text) {
        return text == null ? null : encode(text.getBytes(StandardCharsets.UTF_8));
    }
}
