/*
 * Signs a string with HMAC-SHA512 under a UTF-8 key and returns the tag as hex text. Any failure
 * surfaces as an IllegalStateException instead of a checked exception.
 */
package com.caldara.mall.entools;

import java.nio.charset.StandardCharsets;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * 请求签名：HMAC-SHA512，结果为小写十六进制
 */
public class HMac {

    public static String hmacSHA512(String data, String key) {
        try {
            Mac mac = Mac.getInstance("HmacSHA512");
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA512"));
            byte[] bytes = mac.doFinal(data.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(bytes.length * 2);
            for (byte b : bytes) {
                // Masking to 0..255 makes each byte print as exactly two digits, so the 64-byte
                // tag always gives 128 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            // HmacSHA512 is part of every Java runtime, and a key of any length is accepted.
            throw new IllegalStateException(e);
        }
    }
}
