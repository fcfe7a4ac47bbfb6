package mallserver;

/*
 * Stands in for the mall backend (the shop server behind UrlAddress), which can't be had.
 * A small working server: JDK com.sun.net.httpserver + gson, in-memory state (MallState) seeded from seed.json.
 *
 * Start: MallServer.start(port) in-process (tests, launcher), stop() to end it;
 *        or `main` from the command line (port argument, default 8090), which prints its address.
 *
 * Protocol: requests are form posts iv, mac, datas (form-urlencoded, or multipart when
 * the app adds files); datas = Base64(AES/CBC/PKCS5 of the JSON) with key UrlAddress.AES_KEY and the iv text as IV;
 * mac = hex HMAC-SHA512 of the endpoint's plain field values joined ("null" for a missing one), key UrlAddress.KEY_MAC.
 * Replies: {"code":100|200|301,"msg":..,"datas":{"iv":Base64(iv text),"result":Base64 AES of the reply JSON}},
 * or a plain shape where the caller reads one (Reply.plain / Reply.raw / Reply.html).
 *
 * HOW TO ADD AN AREA: write a class XxxApi in this package with `static void register(MallServer s)` that calls
 *   s.route(UrlAddress.SOME_CONSTANT, req -> { ...; return Reply.ok(json); }, "key", "goods_id");
 * (the trailing names are the JSON fields of datas whose values, joined, the request's mac covers; give none for
 * plain GET/POST endpoints, or check it yourself with req.checkMac(text)), then add one line `XxxApi.register(this);`
 * in registerAll() below. In a handler: req.get("name") reads datas, then form, then query parameters;
 * req.user() gives the logged-in MallState.User or answers 301; `throw req.fail("msg")` answers 200 with msg.
 * Shared data (users, sessions, carts, orders, favourites, addresses, seed) lives in MallState; add fields there.
 */

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import com.caldara.mall.utils.UrlAddress;

public class MallServer {

    public interface Handler {
        Reply handle(Request req) throws Exception;
    }

    private static class Route {
        String path;
        Map<String, String> params;
        Handler handler;
        String[] macFields;
    }

    static final Gson GSON = new Gson();
    private static final SecureRandom RANDOM = new SecureRandom();

    private final HttpServer http;
    private final List<Route> routes = new ArrayList<>();
    public final MallState state;

    private MallServer(int port) throws IOException {
        state = MallState.seeded();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::serve);
        registerAll();
    }

    private void registerAll() {
        AccountApi.register(this);
        MiscApi.register(this);
        MyApi.register(this);
        GoodsApi.register(this);
        OrderApi.register(this);
    }

    /** Starts a server with fresh seeded state on the port (0 = any free port). */
    public static MallServer start(int port) {
        try {
            MallServer s = new MallServer(port);
            s.http.start();
            return s;
        } catch (IOException e) {
            throw new IllegalStateException("mall server can't listen on port " + port, e);
        }
    }

    public void stop() {
        http.stop(0);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The address to give the app as the system property mall.server. */
    public String address() {
        return "http://127.0.0.1:" + port();
    }

    public static void main(String[] args) {
        MallServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
        System.out.println("Mall server running at " + s.address() + " (start the app with -Dmall.server=" + s.address() + ")");
    }

    /** Routes the endpoint named by the UrlAddress constant url (its path and its non-empty query parameters). */
    public void route(String url, Handler handler, String... macFields) {
        URI u = URI.create(url);
        Route r = new Route();
        r.path = u.getPath();
        r.params = new LinkedHashMap<>();
        parseQuery(u.getRawQuery(), r.params);
        r.params.values().removeIf(String::isEmpty);
        r.handler = handler;
        r.macFields = macFields;
        routes.add(r);
    }

    private Route find(String path, Map<String, String> query) {
        Route best = null;
        for (Route r : routes) {
            if (!r.path.equals(path)) continue;
            boolean all = true;
            for (Map.Entry<String, String> p : r.params.entrySet()) {
                if (!p.getValue().equals(query.get(p.getKey()))) { all = false; break; }
            }
            if (all && (best == null || r.params.size() > best.params.size())) best = r;
        }
        return best;
    }

    private void serve(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            Request req = new Request(this, ex);
            Route r = find(req.path, req.query);
            if (r == null) {
                reply = Reply.status(404, "no such endpoint: " + ex.getRequestURI());
            } else {
                if (r.macFields.length > 0) {
                    StringBuilder sb = new StringBuilder();
                    for (String f : r.macFields) sb.append(req.data.has(f) && !req.data.get(f).isJsonNull() ? req.data.get(f).getAsString() : "null");
                    req.checkMac(sb.toString());
                }
                reply = r.handler.handle(req);
            }
        } catch (Fail f) {
            reply = f.code == 301 ? Reply.relogin(f.getMessage()) : Reply.fail(f.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            reply = Reply.status(500, String.valueOf(e));
        }
        byte[] body = reply.bytes != null ? reply.bytes : reply.body().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", reply.bytes != null ? reply.contentType : reply.contentType + "; charset=utf-8");
        ex.sendResponseHeaders(reply.status, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    // ---------------------------------------------------------------- request

    /** A 200 (message shown by the app) or 301 (login gone) answer, thrown from a handler. */
    public static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** An uploaded file part of a multipart request. */
    public static class Part {
        public String fileName;
        public byte[] bytes;
    }

    public static class Request {
        public final MallServer server;
        public final MallState state;
        public final String method;
        public final String path;
        public final Map<String, String> query = new LinkedHashMap<>();
        public final Map<String, String> form = new LinkedHashMap<>();
        public final Map<String, Part> files = new LinkedHashMap<>();
        /** The decrypted datas JSON (empty when the request carried none). */
        public JsonObject data = new JsonObject();

        Request(MallServer server, HttpExchange ex) throws Exception {
            this.server = server;
            this.state = server.state;
            method = ex.getRequestMethod();
            path = ex.getRequestURI().getPath();
            parseQuery(ex.getRequestURI().getRawQuery(), query);
            byte[] body = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/form-data")) {
                parseMultipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""));
            } else if (body.length > 0) {
                parseQuery(new String(body, StandardCharsets.UTF_8), form);
            }
            if (form.containsKey("datas") && form.containsKey("iv")) {
                try {
                    data = new JsonParser().parse(Crypto.decrypt(form.get("datas"), form.get("iv"))).getAsJsonObject();
                } catch (Exception e) {
                    throw new Fail(200, "数据解密失败");
                }
            }
        }

        /** A value from datas, else the form, else the query; null when absent. */
        public String get(String name) {
            JsonElement e = data.get(name);
            if (e != null && !e.isJsonNull()) return e.isJsonPrimitive() ? e.getAsString() : e.toString();
            if (form.containsKey(name)) return form.get(name);
            return query.get(name);
        }

        /** Like get, but an absent or empty value answers 200 with the message. */
        public String need(String name, String msg) {
            String v = get(name);
            if (v == null || v.trim().isEmpty()) throw fail(msg);
            return v;
        }

        /** The user of the session key the request carries; answers 301 when it is unknown. */
        public MallState.User user() {
            MallState.User u = state.sessions.get(get("key"));
            if (u == null) throw new Fail(301, "登录已失效，请重新登录");
            return u;
        }

        public Fail fail(String msg) {
            return new Fail(200, msg);
        }

        /** Checks the request's mac against the plain text its fields join to; a bad one answers 200. */
        public void checkMac(String plain) {
            String mac = form.get("mac");
            if (mac == null || !mac.equalsIgnoreCase(Crypto.hmac(plain))) throw fail("数据校验失败");
        }

        private void parseMultipart(byte[] body, String boundary) {
            String text = new String(body, StandardCharsets.ISO_8859_1);
            String delim = "--" + boundary;
            for (String chunk : text.split(java.util.regex.Pattern.quote(delim))) {
                int head = chunk.indexOf("\r\n\r\n");
                if (head < 0) continue;
                String headers = chunk.substring(0, head);
                String content = chunk.substring(head + 4);
                if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
                String name = attr(headers, "name");
                if (name == null) continue;
                byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
                String fileName = attr(headers, "filename");
                if (fileName != null) {
                    Part p = new Part();
                    p.fileName = new String(fileName.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
                    p.bytes = bytes;
                    files.put(name, p);
                } else {
                    form.put(name, new String(bytes, StandardCharsets.UTF_8));
                }
            }
        }

        private static String attr(String headers, String name) {
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + name + "=\"([^\"]*)\"").matcher(headers);
            return m.find() ? m.group(1) : null;
        }
    }

    static void parseQuery(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    // ---------------------------------------------------------------- reply

    public static class Reply {
        int status = 200;
        String contentType = "application/json";
        JsonObject envelope;
        String text;
        byte[] bytes;

        private static Reply envelope(int code, String msg, JsonObject datas) {
            Reply r = new Reply();
            r.envelope = new JsonObject();
            r.envelope.addProperty("code", code);
            r.envelope.addProperty("msg", msg);
            if (datas != null) r.envelope.add("datas", datas);
            return r;
        }

        /** code 100 with datas {iv, result}: result is the AES of the JSON of result (a JsonElement, bean or map). */
        public static Reply ok(Object result) {
            String iv = Crypto.newIv();
            JsonObject datas = new JsonObject();
            datas.addProperty("iv", Base64.getEncoder().encodeToString(iv.getBytes(StandardCharsets.UTF_8)));
            String json = result instanceof JsonElement ? result.toString() : GSON.toJson(result);
            datas.addProperty("result", Crypto.encrypt(json, iv));
            return envelope(100, "", datas);
        }

        /** code 100 with datas in clear (callers that read datas directly); datas may be null. */
        public static Reply plain(JsonElement datas) {
            Reply r = envelope(100, "", null);
            if (datas != null) r.envelope.add("datas", datas);
            return r;
        }

        public static Reply fail(String msg) {
            return envelope(200, msg, null);
        }

        public static Reply relogin(String msg) {
            return envelope(301, msg, null);
        }

        /** Any JSON as the whole body (replies with their own shape). */
        public static Reply raw(JsonElement body) {
            Reply r = new Reply();
            r.text = body.toString();
            return r;
        }

        public static Reply html(String page) {
            Reply r = new Reply();
            r.contentType = "text/html";
            r.text = page;
            return r;
        }

        /** A binary body (pictures). */
        public static Reply bytes(String contentType, byte[] data) {
            Reply r = new Reply();
            r.contentType = contentType;
            r.bytes = data;
            return r;
        }

        static Reply status(int status, String message) {
            Reply r = new Reply();
            r.status = status;
            r.contentType = "text/plain";
            r.text = message;
            return r;
        }

        /** Sets the message shown with a 100 reply. */
        public Reply msg(String msg) {
            envelope.addProperty("msg", msg);
            return this;
        }

        /** Adds a clear value next to iv/result in datas. */
        public Reply with(String name, String value) {
            if (!envelope.has("datas")) envelope.add("datas", new JsonObject());
            envelope.getAsJsonObject("datas").addProperty(name, value);
            return this;
        }

        String body() {
            return envelope != null ? envelope.toString() : text;
        }
    }

    // ---------------------------------------------------------------- crypto (the protocol; not the app's entools)

    static final class Crypto {
        private static final String IV_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";

        static String newIv() {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < 16; i++) sb.append(IV_CHARS.charAt(RANDOM.nextInt(IV_CHARS.length())));
            return sb.toString();
        }

        private static Cipher cipher(int mode, String iv) throws Exception {
            Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
            c.init(mode, new SecretKeySpec(UrlAddress.AES_KEY.getBytes(StandardCharsets.UTF_8), "AES"),
                    new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8)));
            return c;
        }

        static String encrypt(String plain, String iv) {
            try {
                return Base64.getEncoder().encodeToString(cipher(Cipher.ENCRYPT_MODE, iv).doFinal(plain.getBytes(StandardCharsets.UTF_8)));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }

        static String decrypt(String base64, String iv) throws Exception {
            byte[] bytes = Base64.getMimeDecoder().decode(base64.replace(' ', '+'));
            return new String(cipher(Cipher.DECRYPT_MODE, iv).doFinal(bytes), StandardCharsets.UTF_8);
        }

        static String hmac(String plain) {
            try {
                Mac mac = Mac.getInstance("HmacSHA512");
                mac.init(new SecretKeySpec(UrlAddress.KEY_MAC.getBytes(StandardCharsets.UTF_8), "HmacSHA512"));
                StringBuilder sb = new StringBuilder();
                for (byte b : mac.doFinal(plain.getBytes(StandardCharsets.UTF_8))) sb.append(String.format("%02x", b));
                return sb.toString();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
