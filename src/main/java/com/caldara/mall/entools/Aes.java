/*
 * Encrypts request payloads and decrypts replies with AES in CBC mode, taking a fresh 16-character
 * IV from getIvParameter for each call. Encrypt and decrypt share one cipher builder, so both
 * sides must use the same key and IV bytes. toJson gives the JSON text that can be passed to
 * Encrypt.
 */
package com.caldara.mall.entools;

import com.google.gson.Gson;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 接口数据加密：AES/CBC/PKCS5Padding，密钥为 key 的 UTF-8 字节，向量为 iv 字符串的字节，
 * 密文为 Base64 文本。
 */
public class Aes {
    private static final String IV_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final Gson GSON = new Gson();

    /**
     * 每次请求新生成的向量：16 个随机 ASCII 字符
     */
    public static String getIvParameter() {
        StringBuilder sb = new StringBuilder(16);
        for (int i = 0; i < 16; i++) {
            // The pool holds 62 letters and digits, each one byte in UTF-8, so the IV is always
            // the 16 bytes CBC needs.
            sb.append(IV_CHARS.charAt(RANDOM.nextInt(IV_CHARS.length())));
        }
        return sb.toString();
    }

    public static String Encrypt(String plain, String key, String iv) throws Exception {
        byte[] bytes = cipher(Cipher.ENCRYPT_MODE, key, iv).doFinal(plain.getBytes(StandardCharsets.UTF_8));
        return Base64.getEncoder().encodeToString(bytes);
    }

    public static String decrypt(String cipherText, String key, String iv) throws Exception {
        // The MIME decoder skips line breaks, so wrapped Base64 still decodes; Encrypt's basic
        // encoder never wraps.
        byte[] bytes = cipher(Cipher.DECRYPT_MODE, key, iv).doFinal(Base64.getMimeDecoder().decode(cipherText));
        return new String(bytes, StandardCharsets.UTF_8);
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    private static Cipher cipher(int mode, String key, String iv) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // AES needs a 16, 24 or 32-byte key, so a key of any other byte length fails here with an
        // exception.
        cipher.init(mode, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8)));
        return cipher;
    }
}
