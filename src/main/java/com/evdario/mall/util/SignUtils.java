/*
 * Builds a request signature. sign joins every map entry as key=value& in the map's iteration
 * order and appends key=<key>. It returns the MD5 of the UTF-8 bytes as 32 lowercase hex digits.
 */
package com.evdario.mall.util;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

/**
 * 请求签名: lowercase hex MD5 of "k1=v1&k2=v2&...&key=<key>" in the map's iteration order.
 */
public class SignUtils {

    public static String sign(Map<String, String> map, String key) {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            text.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
        }
        text.append("key=").append(key);
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.toString().getBytes(Charset.forName("UTF-8")));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // b & 0xff turns the signed byte into an int from 0 to 255, so byte -1 prints as
                // ff. %02x pads small values, so 10 prints as 0a.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
