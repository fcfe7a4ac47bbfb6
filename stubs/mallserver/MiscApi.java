package mallserver;

/*
 * Stands in for the mall backend's want-to-buy, news and wind-indicator endpoints (MallServer area "misc").
 * Want-to-buy posts live in MallState.purchases (seeded from seed "purchases", then released and deleted by users);
 * uploaded photos and generated pictures are served from MallState.files. News come from the seed's "news_classes",
 * "news" and "banners" and answer in their own {error, errorMsg, result} shape; the article page is HTML for the app's
 * WebView. The wind indicator lists the seed goods of a top category, with the pictures of seed "wind_indicator".
 */

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

import com.caldara.mall.utils.UrlAddress;

class MiscApi {
    static final int PAGE = 20;

    static void register(MallServer s) {
        MallState st = s.state;
        for (JsonElement e : st.array("purchases")) {
            JsonObject p = e.getAsJsonObject().deepCopy();
            // seeded posts were released hours_ago before the server started
            p.addProperty("purchase_add_time", System.currentTimeMillis() / 1000 - 3600L * p.remove("hours_ago").getAsLong());
            st.purchases.add(p);
            for (JsonElement u : p.getAsJsonArray("purchase_url")) picture(s, UrlAddress.NEWS_IP + u.getAsJsonObject().get("image_name").getAsString());
        }
        for (JsonElement e : st.array("news")) {
            for (String pic : pictures(e.getAsJsonObject())) picture(s, UrlAddress.NEWS_IP + pic);
        }
        for (JsonElement e : st.array("banners")) {
            if (!str(e.getAsJsonObject(), "image").isEmpty()) picture(s, UrlAddress.NEWS_IP + str(e.getAsJsonObject(), "image"));
        }
        for (JsonElement e : st.array("wind_indicator")) {
            for (JsonElement d : e.getAsJsonObject().getAsJsonArray("direction")) picture(s, UrlAddress.NEWS_IP + str(d.getAsJsonObject(), "direction_img"));
        }

        // ---------------------------------------------------------------- want to buy
        s.route(UrlAddress.WANT_TO_BUY_LIST, req -> {
            String area = req.get("area_id"), cls = req.get("purchase_class_id"), keyword = req.get("keyword");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject p : st.purchases) {
                if (area != null && !area.equals(p.get("purchase_area_id").getAsString().split(",")[0])) continue;
                if (cls != null && !cls.equals(str(p, "purchase_class_id")) && !cls.equals(parentClass(st, str(p, "purchase_class_id")))) continue;
                if (keyword != null && !(str(p, "purchase_title") + str(p, "purchase_p_name") + str(p, "purchase_msg")).contains(keyword)) continue;
                rows.add(p);
            }
            Comparator<JsonObject> byTime = Comparator.comparingLong(p -> p.get("purchase_add_time").getAsLong());
            rows.sort("asc".equals(req.get("times")) ? byTime : byTime.reversed());
            JsonArray datas = new JsonArray();
            for (JsonObject p : page(rows, req.get("curpage"))) {
                JsonObject o = pick(p, "purchase_id", "purchase_title", "purchase_num", "purchase_class_info", "purchase_area_info",
                        "purchase_name", "purchase_add_time", "purchase_date", "purchase_state");
                o.addProperty("purchase_responses", "0");
                datas.add(o);
            }
            return MallServer.Reply.plain(datas);
        });
        s.route(UrlAddress.WANT_TO_BUY_DETAILS, req -> {
            JsonObject p = purchase(req, req.get("purchase_id"));
            JsonObject o = pick(p, "purchase_id", "purchase_title", "purchase_p_name", "purchase_class_info", "purchase_num", "purchase_area_info",
                    "purchase_name", "purchase_phone", "purchase_add_time", "purchase_date", "purchase_msg", "rongyun_id");
            o.add("purchase_url", photoUrls(p));
            return MallServer.Reply.plain(o);
        });
        s.route(UrlAddress.ASK_TO_BUY_ADD, req -> {
            MallState.User u = req.user();
            String title = req.need("purchase_title", "请输入标题");
            int days;
            try {
                days = Integer.parseInt(req.need("purchase_date", "请输入信息有效期"));
            } catch (NumberFormatException e) {
                throw req.fail("信息有效期应为天数");
            }
            JsonObject p = new JsonObject();
            int id = st.nextId();
            p.addProperty("purchase_id", id);
            p.addProperty("member_id", u.id);
            p.addProperty("purchase_title", title);
            for (String f : new String[]{"purchase_p_name", "purchase_num", "purchase_class_info", "purchase_class_id", "purchase_area_info",
                    "purchase_area_id", "purchase_name", "purchase_phone", "purchase_msg"}) {
                p.addProperty(f, req.need(f, "请填写完整的求购信息"));
            }
            p.addProperty("purchase_date", days);
            p.addProperty("purchase_add_time", System.currentTimeMillis() / 1000);
            p.addProperty("purchase_state", "1".equals(u.storeS) ? 2 : 1);
            p.addProperty("rongyun_id", u.rongyunId);
            JsonArray urls = new JsonArray();
            for (int i = 0; i < 8; i++) {
                MallServer.Part part = req.files.get(i + "pic");
                if (part == null) continue;
                String path = "/upload/purchase/" + id + "_" + i + part.fileName.substring(Math.max(0, part.fileName.lastIndexOf('.')));
                st.files.put(path, part.bytes);
                serve(s, UrlAddress.NEWS_IP + path);
                JsonObject img = new JsonObject();
                img.addProperty("image_name", path);
                urls.add(img);
            }
            p.add("purchase_url", urls);
            st.purchases.add(p);
            return MallServer.Reply.plain(null).msg("发布成功");
        }, "key", "purchase_title", "purchase_num", "purchase_class_info", "purchase_class_id", "purchase_area_info", "purchase_area_id",
                "purchase_date", "purchase_name", "purchase_phone", "purchase_msg", "purchase_p_name");
        s.route(UrlAddress.IWANTTOBUYLIST, req -> {
            MallState.User u = req.user();
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject p : st.purchases) if (p.has("member_id") && p.get("member_id").getAsInt() == u.id) rows.add(0, p);
            JsonArray datas = new JsonArray();
            for (JsonObject p : page(rows, req.get("curpage"))) {
                JsonObject o = pick(p, "purchase_id", "purchase_title", "purchase_num", "purchase_class_id", "purchase_area_info", "purchase_add_time",
                        "purchase_date", "purchase_name", "purchase_phone", "purchase_msg");
                o.add("list_photo_url", photoUrls(p));
                datas.add(o);
            }
            return MallServer.Reply.plain(datas);
        }, "key");
        s.route(UrlAddress.IWANTTOBUYDELETELIST, req -> {
            MallState.User u = req.user();
            JsonObject p = purchase(req, req.get("purchase_id"));
            if (!p.has("member_id") || p.get("member_id").getAsInt() != u.id) throw req.fail("只能删除自己发布的求购");
            st.purchases.remove(p);
            return MallServer.Reply.plain(null).msg("删除成功");
        }, "key", "purchase_id");

        // ---------------------------------------------------------------- news
        s.route(UrlAddress.ZXFL, req -> {
            JsonArray result = new JsonArray();
            for (JsonElement e : st.array("news_classes")) {
                JsonObject o = new JsonObject();
                o.addProperty("categoryName", str(e.getAsJsonObject(), "name"));
                o.addProperty("categoryId", str(e.getAsJsonObject(), "id"));
                result.add(o);
            }
            return news(result);
        });
        s.route(UrlAddress.XWFL, req -> {
            int size = Math.max(1, Integer.parseInt(req.get("pageSize") == null ? "15" : req.get("pageSize")));
            int pageNum = Integer.parseInt(req.get("pageNum") == null ? "0" : req.get("pageNum"));
            List<JsonObject> all = new ArrayList<>();
            for (JsonElement e : st.array("news")) {
                JsonObject a = e.getAsJsonObject();
                if (req.get("categoryList") == null || req.get("categoryList").equals(str(a, "categoryId"))) all.add(a);
            }
            all.sort(Comparator.comparing((JsonObject a) -> str(a, "time")).reversed());
            JsonObject result = new JsonObject();
            result.addProperty("pageNum", pageNum);
            result.addProperty("maxPage", Math.max(1, (all.size() + size - 1) / size));
            JsonArray items = new JsonArray();
            for (JsonObject a : all.subList(Math.min(all.size(), pageNum * size), Math.min(all.size(), (pageNum + 1) * size))) {
                JsonObject o = new JsonObject();
                o.addProperty("articleId", str(a, "articleId"));
                o.addProperty("title", str(a, "title"));
                o.addProperty("lookCount", str(a, "lookCount"));
                o.addProperty("lastUpdateTime", str(a, "time"));
                o.addProperty("categoryName", className(st, str(a, "categoryId")));
                o.add("cover", cover(str(a, "cover")));
                items.add(o);
            }
            result.add("items", items);
            return news(result);
        });
        s.route(UrlAddress.LBT, req -> {
            JsonArray result = new JsonArray();
            for (JsonElement e : st.array("banners")) {
                JsonObject b = e.getAsJsonObject();
                if (req.get("categoryList") != null && !req.get("categoryList").equals(str(article(st, str(b, "articleId")), "categoryId"))) continue;
                JsonObject o = new JsonObject();
                o.addProperty("title", str(b, "title"));
                o.addProperty("articleId", str(b, "articleId"));
                o.add("cover", cover(str(b, "image")));
                result.add(o);
            }
            return news(result);
        });
        MallServer.Handler page = req -> {
            JsonObject a = article(st, req.get("articleId"));
            StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>").append(str(a, "title"))
                    .append("</title></head><body><h3>").append(str(a, "title")).append("</h3><p>").append(str(a, "time"))
                    .append(" ").append(className(st, str(a, "categoryId"))).append("</p><div id=\"neirong\">")
                    .append(a.has("content") ? str(a, "content") : "<p>文章不存在</p>");
            if (a.has("pictures")) for (JsonElement p : a.getAsJsonArray("pictures")) html.append("<img src=\"").append(UrlAddress.NEWS_IP).append(p.getAsString()).append("\"/>");
            if (!str(a, "video").isEmpty()) html.append("<video controls src=\"").append(str(a, "video")).append("\"></video>");
            return MallServer.Reply.html(html.append("</div></body></html>").toString());
        };
        s.route(UrlAddress.WZXQ, page);
        s.route(UrlAddress.HHBWZXQ, page);

        // ---------------------------------------------------------------- wind indicator
        s.route(UrlAddress.WIND_INDICATOR, req -> {
            String gcid = req.get("gcid");
            List<JsonObject> all = new ArrayList<>();
            for (JsonElement e : st.array("goods")) {
                JsonObject g = e.getAsJsonObject();
                if (gcid != null && gcid.equals(topClass(st, str(g, "gc_id")))) all.add(g);
            }
            JsonArray goods = new JsonArray();
            for (JsonObject g : page(all, req.get("curpage"))) {
                JsonObject o = pick(g, "goods_commonid", "goods_unit");
                o.addProperty("goods_image", str(g, "goods_image").isEmpty() || str(g, "goods_image").startsWith("http") ? str(g, "goods_image") : UrlAddress.NEWS_IP + str(g, "goods_image"));
                o.addProperty("goods_salenum", str(g, "goods_salenum"));
                o.addProperty("price_interval", priceInterval(g));
                goods.add(o);
            }
            JsonArray direction = new JsonArray();
            for (JsonElement e : st.array("wind_indicator")) {
                if (!str(e.getAsJsonObject(), "gc_id").equals(gcid)) continue;
                for (JsonElement d : e.getAsJsonObject().getAsJsonArray("direction")) {
                    JsonObject o = new JsonObject();
                    o.addProperty("direction_img", UrlAddress.NEWS_IP + str(d.getAsJsonObject(), "direction_img"));
                    o.addProperty("goods_id", str(d.getAsJsonObject(), "goods_id"));
                    direction.add(o);
                }
            }
            JsonObject datas = new JsonObject();
            datas.add("goods_list", goods);
            datas.add("direction", direction);
            JsonObject body = new JsonObject();
            body.addProperty("code", "100");
            body.addProperty("msg", "");
            body.add("datas", datas);
            return MallServer.Reply.raw(body);
        });
    }

    // ---------------------------------------------------------------- helpers

    private static JsonObject purchase(MallServer.Request req, String id) {
        for (JsonObject p : req.state.purchases) if (str(p, "purchase_id").equals(id)) return p;
        throw req.fail("求购信息不存在");
    }

    private static JsonArray photoUrls(JsonObject p) {
        JsonArray urls = new JsonArray();
        for (JsonElement u : p.getAsJsonArray("purchase_url")) {
            JsonObject o = new JsonObject();
            o.addProperty("image_name", UrlAddress.NEWS_IP + u.getAsJsonObject().get("image_name").getAsString());
            urls.add(o);
        }
        return urls;
    }

    /** The parent category id of a seed category, or null when it is not in the seed. */
    static String parentClass(MallState st, String gcId) {
        for (JsonElement e : st.array("categories")) {
            if (str(e.getAsJsonObject(), "gc_id").equals(gcId)) return str(e.getAsJsonObject(), "gc_parent_id");
        }
        return null;
    }

    /** The top-level category (gc_parent_id "0") of a category, or null when it is not in the seed. */
    static String topClass(MallState st, String gcId) {
        for (int depth = 0; gcId != null && depth < 10; depth++) {
            String parent = parentClass(st, gcId);
            if ("0".equals(parent)) return gcId;
            gcId = parent;
        }
        return null;
    }

    /** "low-high" of a seed goods' sku prices ("420.00" when they are one), "" when it has none. */
    private static String priceInterval(JsonObject g) {
        List<Double> prices = new ArrayList<>();
        if (g.has("skus")) for (JsonElement k : g.getAsJsonArray("skus")) prices.add(Double.parseDouble(str(k.getAsJsonObject(), "price")));
        if (prices.isEmpty()) return "";
        String low = String.format("%.2f", java.util.Collections.min(prices)), high = String.format("%.2f", java.util.Collections.max(prices));
        return low.equals(high) ? low : low + "-" + high;
    }

    /** The seed news article by id (an empty object when there is none). */
    private static JsonObject article(MallState st, String id) {
        for (JsonElement e : st.array("news")) if (str(e.getAsJsonObject(), "articleId").equals(id)) return e.getAsJsonObject();
        return new JsonObject();
    }

    private static String className(MallState st, String id) {
        for (JsonElement e : st.array("news_classes")) if (str(e.getAsJsonObject(), "id").equals(id)) return str(e.getAsJsonObject(), "name");
        return "";
    }

    /** [{url}] of a picture path, [] when there is none. */
    private static JsonArray cover(String path) {
        JsonArray a = new JsonArray();
        if (!path.isEmpty()) {
            JsonObject o = new JsonObject();
            o.addProperty("url", path);
            a.add(o);
        }
        return a;
    }

    private static List<String> pictures(JsonObject article) {
        List<String> list = new ArrayList<>();
        if (!str(article, "cover").isEmpty()) list.add(str(article, "cover"));
        if (article.has("pictures")) for (JsonElement p : article.getAsJsonArray("pictures")) list.add(p.getAsString());
        return list;
    }

    private static MallServer.Reply news(JsonElement result) {
        JsonObject body = new JsonObject();
        body.addProperty("error", false);
        body.addProperty("errorMsg", "");
        body.add("result", result);
        return MallServer.Reply.raw(body);
    }

    private static <T> List<T> page(List<T> rows, String curpage) {
        int p = Math.max(1, curpage == null ? 1 : Integer.parseInt(curpage));
        return rows.subList(Math.min(rows.size(), (p - 1) * PAGE), Math.min(rows.size(), p * PAGE));
    }

    private static JsonObject pick(JsonObject from, String... names) {
        JsonObject o = new JsonObject();
        for (String n : names) if (from.has(n)) o.add(n, from.get(n));
        return o;
    }

    private static String str(JsonObject o, String name) {
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : "";
    }

    /** Serves a small generated picture (one colour from its path) at the url, unless a file is already there. */
    private static void picture(MallServer s, String url) {
        String path = java.net.URI.create(url).getPath();
        s.state.files.putIfAbsent(path, png(0x404040 | (path.hashCode() & 0xBFBFBF)));
        serve(s, url);
    }

    private static void serve(MallServer s, String url) {
        String path = java.net.URI.create(url).getPath();
        s.route(url, req -> MallServer.Reply.bytes(path.endsWith(".png") ? "image/png" : "image/jpeg", s.state.files.get(path)));
    }

    /** A 48x48 PNG of one colour. */
    static byte[] png(int rgb) {
        int w = 48, h = 48;
        byte[] raw = new byte[h * (1 + 3 * w)];
        for (int y = 0, i = 0; y < h; y++) {
            raw[i++] = 0;
            for (int x = 0; x < w; x++) {
                raw[i++] = (byte) (rgb >> 16);
                raw[i++] = (byte) (rgb >> 8);
                raw[i++] = (byte) rgb;
            }
        }
        Deflater d = new Deflater();
        d.setInput(raw);
        d.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        while (!d.finished()) z.write(buf, 0, d.deflate(buf));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put(new byte[]{8, 2, 0, 0, 0}).array());
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt(data.length).array());
        out.writeBytes(t);
        out.writeBytes(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}
