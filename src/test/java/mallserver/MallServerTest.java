/*
 * Tests that the local MallServer refuses a login whose HMAC-SHA512 mac does not cover the fields
 * sent with it. login builds the form the client sends: a JSON body AES-encrypted with a fresh IV,
 * a mac over the string it is given, and the three values posted form-encoded. The path and query
 * come from UrlAddress.LOGIN, but the request goes to the local server's address. A mismatched mac
 * gets code 200 with a verification-failed message and creates no session; a matching mac gets
 * code 100 and exactly one session.
 */
package mallserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.caldara.mall.entools.Aes;
import com.caldara.mall.entools.HMac;
import com.caldara.mall.utils.UrlAddress;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;

/** The rule every job rests on: the server answers only a request whose mac matches its fields. */
public class MallServerTest {
    private MallServer server;

    @Before
    public void setUp() {
        server = MallServer.start(0);
        server.state.addUser("13700000009", "secret9");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private JsonObject login(String password, String macOver) throws Exception {
        String iv = Aes.getIvParameter();
        String datas = Aes.Encrypt("{\"username\":\"13700000009\",\"password\":\"" + password + "\"}", UrlAddress.AES_KEY, iv);
        // The mac is computed over macOver rather than the encrypted body, so any value other than
        // username plus password makes it disagree with the fields.
        String form = "iv=" + iv + "&mac=" + HMac.hmacSHA512(macOver, UrlAddress.KEY_MAC)
                + "&datas=" + URLEncoder.encode(datas, StandardCharsets.UTF_8);
        URI login = URI.create(UrlAddress.LOGIN);
        // Only the raw path and query of the production URL are kept, placed after the local
        // server's address.
        HttpRequest request = HttpRequest.newBuilder(URI.create(server.address() + login.getRawPath() + "?" + login.getRawQuery()))
                .header("Content-Type", "application/x-www-form-urlencoded")
                .POST(HttpRequest.BodyPublishers.ofString(form)).build();
        return new JsonParser().parse(HttpClient.newHttpClient().send(request, HttpResponse.BodyHandlers.ofString()).body()).getAsJsonObject();
    }

    @Test
    public void requestWhoseMacDoesNotMatchItsFieldsIsRefused() throws Exception {
        JsonObject refused = login("secret9", "13700000009" + "other");
        // A refusal still comes back as code 200 and is told apart from success, code 100, by its
        // msg.
        assertEquals(200, refused.get("code").getAsInt());
        assertEquals("数据校验失败", refused.get("msg").getAsString());
        assertTrue(server.state.sessions.isEmpty());

        assertEquals(100, login("secret9", "13700000009" + "secret9").get("code").getAsInt());
        assertEquals(1, server.state.sessions.size());
    }
}
