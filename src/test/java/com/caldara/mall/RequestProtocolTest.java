/*
 * Builds an order-list request through MallConstant.onRequestAll and checks it the way the server
 * would. Its datas decrypt under AES/CBC with the shared key and the request's own iv into JSON
 * holding both values, and its mac is the lowercase hex HMAC-SHA512 of the values joined in field
 * order.
 */
package com.caldara.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.caldara.mall.entools.RequestModel;
import com.caldara.mall.utils.UrlAddress;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * A request body built by the app, read the way the server reads it.
 */
@RunWith(RobolectricTestRunner.class)
public class RequestProtocolTest {

    @Test
    public void orderListRequestDecryptsWithItsIvAndIsSignedInFieldOrder() throws Exception {
        RequestModel request = MallConstant.onRequestAll("k3y", "20");

        // Sixteen printable ASCII characters, whose UTF-8 bytes form the 16-byte AES iv.
        assertTrue(request.getIv().matches("[\\x21-\\x7e]{16}"));
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE,
                new SecretKeySpec(UrlAddress.AES_KEY.getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(request.getIv().getBytes(StandardCharsets.UTF_8)));
        JSONObject json = new JSONObject(new String(
                cipher.doFinal(Base64.getDecoder().decode(request.getDatas())), StandardCharsets.UTF_8));
        assertEquals("k3y", json.getString("key"));
        assertEquals("20", json.getString("order_state"));

        Mac mac = Mac.getInstance("HmacSHA512");
        mac.init(new SecretKeySpec(UrlAddress.KEY_MAC.getBytes(StandardCharsets.UTF_8), "HmacSHA512"));
        StringBuilder hex = new StringBuilder();
        // The signed text is key then order_state with no separator: "k3y" and "20" give "k3y20".
        for (byte b : mac.doFinal("k3y20".getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        assertEquals(hex.toString(), request.getMac());

        // a fresh iv for every request
        assertTrue(!request.getIv().equals(MallConstant.onRequestAll("k3y", "20").getIv()));
    }
}
