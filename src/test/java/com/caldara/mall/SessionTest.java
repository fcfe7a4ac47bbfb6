/*
 * Checks that a login stored the way the login screen leaves it is read back as the logged-in
 * user, and that exitClean forgets it again. The test encrypts a user JSON with the app's own AES
 * key and a chosen iv, and writes both into SpUtil. It then reads the login back through
 * MallApplication.loginState and MallConstant.getUserInfo.
 */
package com.caldara.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.caldara.mall.model.LoginCallBack;
import com.caldara.mall.utils.SpUtil;
import com.caldara.mall.utils.UrlAddress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The stored login, as the login screen keeps it from the server's reply: datas.iv (Base64 of
 * the iv text) under "iv" and datas.result (the AES ciphertext) under "loginResult".
 */
@RunWith(RobolectricTestRunner.class)
public class SessionTest {

    @Test
    public void storedLoginDecodesUntilExitClean() throws Exception {
        // Starts with no stored login, so the later true result can only come from the two values
        // written below.
        assertFalse(MallApplication.loginState());
        assertNull(MallConstant.getUserInfo());

        // Sixteen characters give the 16-byte iv that AES in CBC mode requires.
        String iv = "0123456789abcdef";
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE,
                new SecretKeySpec(UrlAddress.AES_KEY.getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8)));
        String result = Base64.getEncoder().encodeToString(cipher.doFinal(
                "{\"key\":\"s355ion\",\"userid\":\"7\",\"username\":\"13800000000\",\"rongyun_token\":\"t\"}"
                        .getBytes(StandardCharsets.UTF_8)));
        // Both values go in as Base64 text; the iv is Base64 encoded on top of its plain
        // characters, while the ciphertext is encoded once.
        SpUtil.setString(MallConstant.IV, Base64.getEncoder().encodeToString(iv.getBytes(StandardCharsets.UTF_8)));
        SpUtil.setString(MallConstant.LOGINRESULT, result);

        assertTrue(MallApplication.loginState());
        LoginCallBack login = MallConstant.getUserInfo();
        assertEquals("s355ion", login.getKey());
        assertEquals("7", login.getUserid());
        assertEquals("13800000000", login.getUsername());

        // exitClean must clear the stored login and also reset the isLogin flag.
        MallConstant.exitClean();
        assertNull(MallConstant.getUserInfo());
        assertFalse(MallApplication.loginState());
        assertFalse(MallApplication.isLogin);
    }
}
