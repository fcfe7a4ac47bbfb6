/*
 * Encrypts and decrypts chat text with AES in CBC mode, using Base64 without line wraps on both
 * sides. Encrypt takes the IV as a string and encodes it as UTF-8, while decrypt takes raw bytes.
 * The receiver must therefore pass the same 16 bytes that the sender's string produced.
 */
package com.caldara.mall.rongyun.encode;

import android.util.Base64;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 聊天消息加密：AES/CBC/PKCS5Padding，密文为Base64；向量为16个随机字符。
 */
public class Aes {
    /**
     * Sixteen ASCII characters give 16 key bytes and so AES-128; the field is public and not
     * final, so callers can replace it.
     */
    public static String AESKEY = "5wMallChatAesKey";
    private static final String IV_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";

    public static String getIvParameter() {
        // Builds a new SecureRandom on every call, unlike the single shared one in the request
        // Aes.
        SecureRandom random = new SecureRandom();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 16; i++) {
            sb.append(IV_CHARS.charAt(random.nextInt(IV_CHARS.length())));
        }
        return sb.toString();
    }

    public static String Encrypt(String plain, String key, String iv) throws Exception {
        Cipher cipher = cipher(Cipher.ENCRYPT_MODE, key, iv.getBytes("UTF-8"));
        return Base64.encodeToString(cipher.doFinal(plain.getBytes("UTF-8")), Base64.NO_WRAP);
    }

    public static String decrypt(String encrypted, String key, byte[] iv) throws Exception {
        Cipher cipher = cipher(Cipher.DECRYPT_MODE, key, iv);
        return new String(cipher.doFinal(Base64.decode(encrypted, Base64.NO_WRAP)), "UTF-8");
    }

    private static Cipher cipher(int mode, String key, byte[] iv) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key.getBytes("UTF-8"), "AES"), new IvParameterSpec(iv));
        return cipher;
    }
}
