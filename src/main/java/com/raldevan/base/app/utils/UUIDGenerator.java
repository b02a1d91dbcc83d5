package com.raldevan.base.app.utils;

import java.util.UUID;

public class UUIDGenerator {

    private static final char[] CHARS = ("abcdefghijklmnopqrstuvwxyz0123456789"
            + "ABCDEFGHIJKLMNOPQRSTUVWXYZ").toCharArray();

    /**
     * An 8-character id: each 4 hex digits of a random UUID pick one of 62 letters and digits.
     */
    public static String getUUIDShort() {
        String uuid = UUID.randomUUID().toString().replace("-", "");
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 8; i++) {
            int x = Integer.parseInt(uuid.substring(i * 4, i * 4 + 4), 16);
            sb.append(CHARS[x % 62]);
        }
        return sb.toString();
    }
}
