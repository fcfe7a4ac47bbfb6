package mallserver;

/*
 * Stands in for the mall backend's goods endpoints: home page, likes, categories, goods list and search, hot words,
 * store search and store area, goods details with specs, picture-text page, add to cart, favourites of goods and
 * stores, comments (list and submit), the shop pages and the area-shop details (UrlAddress HOMEPAGE ... ASHOPDETAILS).
 *
 * Goods come from the seed's "goods" (a goods_commonid with specs; each spec combination is a "sku" with its own
 * goods_id, price and storage), stores from "stores" (their region is found by the names in area_info), the home
 * sections from "goods_home", comments from "goods_comments" (then MallState.comments), area shops from "goods_ashops".
 * The app reads these replies in clear ({code, msg, datas}), except the cart and favourite posts (code and msg only).
 * A tier price is {min, max, price} with max "0" for "and more"; a goods has one tier per spec from 1 piece.
 */

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import com.caldara.mall.utils.UrlAddress;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class GoodsApi {

    static final int PAGE_SIZE = 20;
    static final String PHOTOS = "/upload/evaluate/";

    static void register(MallServer s) {
        for (JsonElement e : s.state.array("goods_comments")) {
            JsonObject c = e.getAsJsonObject().deepCopy();
            c.addProperty("geval_id", String.valueOf(s.state.nextId()));
            if (!c.has("geval_image")) c.add("geval_image", new JsonArray());
            s.state.comments.add(c);
        }
        for (JsonObject g : objects(s.state.array("goods"))) picture(s, str(g, "goods_image"));
        for (JsonObject store : objects(s.state.array("stores"))) picture(s, str(store, "store_avatar"));
        s.route(UrlAddress.HOMEPAGE, GoodsApi::homePage);
        s.route(UrlAddress.LIKES, GoodsApi::likes);
        s.route(UrlAddress.COMMODITY_CLASSIFICATION, GoodsApi::classes);
        s.route(UrlAddress.COMMODITY_CLASSIFICATION_THIRD, req -> {
            JsonArray datas = new JsonArray();
            for (JsonObject c : children(req.state, req.need("gc_id", "请选择分类"))) datas.add(category(c, false));
            return MallServer.Reply.plain(datas);
        });
        s.route(UrlAddress.GOODSLIST, GoodsApi::goodsList);
        s.route(UrlAddress.HOTWORDS, req -> MallServer.Reply.plain(req.state.array("hot_words")));
        s.route(UrlAddress.STORESEARCH, GoodsApi::storeSearch);
        s.route(UrlAddress.GOODSDETAILS, GoodsApi::details);
        s.route(UrlAddress.GOODSDETAILS_GET_ADDRESS, GoodsApi::specGoods);
        s.route(UrlAddress.GOODSGRAPHICDETAILS, req -> {
            JsonObject g = common(req.state, req.get("goods_id"));
            if (g == null) return MallServer.Reply.html("<html><body><p>商品不存在</p></body></html>");
            return MallServer.Reply.html("<html><head><meta charset=\"utf-8\"/><title>" + str(g, "goods_name") + "</title></head><body>"
                    + str(g, "goods_body") + "</body></html>");
        });
        s.route(UrlAddress.SHOPPING_CART_ADD, GoodsApi::cartAdd, "key", "goods_id", "quantity");
        s.route(UrlAddress.COLLECT_ADD, GoodsApi::collectAdd, "key", "fav_type", "fav_id");
        s.route(UrlAddress.COLLECT_DELETE, GoodsApi::collectDelete, "key", "fav_id", "id_type", "fav_type");
        s.route(UrlAddress.COMMENTS_LIST, GoodsApi::commentsList);
        s.route(UrlAddress.COMMENTS_SUBMIT, GoodsApi::commentsSubmit,
                "key", "order_id", "anony", "goods", "store_servicecredit", "store_deliverycredit");
        s.route(UrlAddress.SHOP_HOMETJ, GoodsApi::shopHome);
        s.route(UrlAddress.SHOP_INTROD, req -> {
            JsonObject store = OrderApi.store(req.state, req.need("store_id", "店铺不存在"));
            if (store.size() == 0) throw req.fail("店铺不存在");
            return MallServer.Reply.plain(companyInfo(store));
        });
        s.route(UrlAddress.SHOP_ALLGOODS, GoodsApi::shopGoods);
        s.route(UrlAddress.ASHOPDETAILS, GoodsApi::ashop);
        // the shop page's filler tile for an odd number of goods in a class: one white pixel
        s.route(UrlAddress.HOST + "/teach/blankimage.jpg", req -> MallServer.Reply.bytes("image/png", java.util.Base64.getDecoder().decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR42mP4//8/AAX+Av4zEpUUAAAAAElFTkSuQmCC")));
    }

    // ---------------------------------------------------------------- home

    static MallServer.Reply homePage(MallServer.Request req) {
        MallState st = req.state;
        JsonArray items = new JsonArray();
        JsonObject home = st.seed.has("goods_home") ? st.seed.getAsJsonObject("goods_home") : new JsonObject();
        for (JsonElement e : home.has("sections") ? home.getAsJsonArray("sections") : new JsonArray()) {
            JsonObject section = e.getAsJsonObject();
            JsonArray data = new JsonArray();
            for (JsonElement t : section.getAsJsonArray("item_data")) {
                JsonObject tile = t.getAsJsonObject();
                String type = str(tile, "type"), id = str(tile, "data");
                JsonObject d = new JsonObject();
                d.addProperty("type", type);
                d.addProperty("data", id);
                String image = "", sellType = "";
                if (type.equals("goods")) {
                    JsonObject g = common(st, id);
                    if (g == null) continue;
                    image = str(g, "goods_image");
                    sellType = str(g, "goods_type");
                } else if (type.equals("store")) {
                    JsonObject store = OrderApi.store(st, id);
                    if (store.size() == 0) continue;
                    image = str(store, "store_avatar");
                } else if (type.equals("class")) {
                    if (categoryById(st, id) == null) continue;
                    int sold = -1; // the tile shows the class's best seller
                    for (JsonObject g : objects(st.array("goods"))) {
                        if (inCategory(st, str(g, "gc_id"), id) && num(str(g, "goods_salenum")) > sold) {
                            sold = num(str(g, "goods_salenum"));
                            image = str(g, "goods_image");
                        }
                    }
                }
                d.addProperty("image", url(image));
                d.addProperty("sell_type", sellType);
                data.add(d);
            }
            JsonObject item = new JsonObject();
            item.addProperty("item_app_css", str(section, "item_app_css"));
            item.add("item_data", data);
            items.add(item);
        }
        List<JsonObject> news = objects(st.array("news"));
        news.sort(Comparator.comparing((JsonObject n) -> str(n, "time")).reversed());
        JsonArray headlines = new JsonArray();
        for (JsonObject n : news) {
            JsonObject h = new JsonObject();
            h.addProperty("article_title", str(n, "title"));
            h.addProperty("article_id", str(n, "articleId"));
            headlines.add(h);
        }
        JsonObject datas = new JsonObject();
        datas.add("item", items);
        datas.add("news", headlines);
        return MallServer.Reply.plain(datas);
    }

    /** "Guess you like": the goods that sell best, a page of 20 (curpage from 1). */
    static MallServer.Reply likes(MallServer.Request req) {
        List<JsonObject> goods = objects(req.state.array("goods"));
        goods.sort(Comparator.comparingInt((JsonObject g) -> num(str(g, "goods_salenum"))).reversed());
        JsonArray datas = new JsonArray();
        for (JsonObject g : page(goods, req.get("curpage"))) {
            JsonObject d = new JsonObject();
            d.addProperty("goods_commonid", str(g, "goods_commonid"));
            d.addProperty("goods_name", str(g, "goods_name"));
            d.addProperty("goods_price", "￥" + money(lowPrice(g)));
            d.addProperty("goods_image", url(str(g, "goods_image")));
            datas.add(d);
        }
        return MallServer.Reply.plain(datas);
    }

    // ---------------------------------------------------------------- categories

    /** The top categories, each with its second level in nex_class_data. */
    static MallServer.Reply classes(MallServer.Request req) {
        JsonArray datas = new JsonArray();
        for (JsonObject top : children(req.state, "0")) {
            JsonObject d = category(top, true);
            JsonArray next = new JsonArray();
            for (JsonObject second : children(req.state, str(top, "gc_id"))) next.add(category(second, true));
            d.add("nex_class_data", next);
            datas.add(d);
        }
        return MallServer.Reply.plain(datas);
    }

    static JsonObject category(JsonObject c, boolean full) {
        JsonObject d = new JsonObject();
        d.addProperty("gc_id", str(c, "gc_id"));
        d.addProperty("gc_name", str(c, "gc_name"));
        if (full) {
            d.addProperty("type_name", str(c, "gc_name"));
            d.addProperty("gc_parent_id", str(c, "gc_parent_id"));
            d.addProperty("commis_rate", "0");
            d.addProperty("gc_sort", str(c, "gc_sort"));
            d.addProperty("gc_virtual", "0");
            d.addProperty("gc_title", str(c, "gc_name"));
            d.addProperty("gc_keywords", str(c, "gc_name"));
            d.addProperty("gc_description", "");
            d.addProperty("gc_show", "1");
        }
        return d;
    }

    static List<JsonObject> children(MallState st, String parentId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject c : objects(st.array("categories"))) if (str(c, "gc_parent_id").equals(parentId)) list.add(c);
        list.sort(Comparator.comparingInt(c -> num(str(c, "gc_sort"))));
        return list;
    }

    static JsonObject categoryById(MallState st, String id) {
        for (JsonObject c : objects(st.array("categories"))) if (str(c, "gc_id").equals(id)) return c;
        return null;
    }

    /** Whether category gcId is classId or lies under it. */
    static boolean inCategory(MallState st, String gcId, String classId) {
        for (JsonObject c = categoryById(st, gcId); c != null; c = categoryById(st, str(c, "gc_parent_id"))) {
            if (str(c, "gc_id").equals(classId)) return true;
        }
        return false;
    }

    // ---------------------------------------------------------------- goods list

    /**
     * Goods by keyword (name, category name or store name), category (with its subcategories) and goods_type;
     * key 1 orders by sales, key 3 by price (order 1 rising, 2 falling), no key by id; a page of 20.
     */
    static MallServer.Reply goodsList(MallServer.Request req) {
        MallState st = req.state;
        String keyword = req.get("keyword"), gcId = req.get("gc_id"), type = req.get("goods_type");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject g : objects(st.array("goods"))) {
            if (gcId != null && !gcId.isEmpty() && !inCategory(st, str(g, "gc_id"), gcId)) continue;
            if (type != null && !type.isEmpty() && !type.equals(str(g, "goods_type"))) continue;
            if (keyword != null && !keyword.isEmpty()) {
                JsonObject c = categoryById(st, str(g, "gc_id"));
                String text = str(g, "goods_name") + " " + (c == null ? "" : str(c, "gc_name")) + " "
                        + OrderApi.storeName(st, str(g, "store_id"));
                if (!text.toLowerCase(Locale.ROOT).contains(keyword.toLowerCase(Locale.ROOT))) continue;
            }
            found.add(g);
        }
        Comparator<JsonObject> order = null;
        if ("1".equals(req.get("key"))) order = Comparator.comparingInt(g -> num(str(g, "goods_salenum")));
        if ("3".equals(req.get("key"))) order = Comparator.comparingDouble(GoodsApi::lowPrice);
        if (order != null) found.sort("1".equals(req.get("order")) ? order : order.reversed());
        JsonArray datas = new JsonArray();
        for (JsonObject g : page(found, req.get("curpage"))) {
            JsonObject d = new JsonObject();
            d.addProperty("goods_commonid", str(g, "goods_commonid"));
            d.addProperty("goods_image", url(str(g, "goods_image")));
            d.addProperty("goods_name", str(g, "goods_name"));
            d.addProperty("goods_price", "￥" + money(lowPrice(g)));
            d.addProperty("goods_salenum", str(g, "goods_salenum"));
            datas.add(d);
        }
        return MallServer.Reply.plain(datas);
    }

    // ---------------------------------------------------------------- stores

    /**
     * Stores by name (keyword) or by region (id_val with id_type 2 city, 3 district); store_order 1 by sales,
     * 2 by favourites, else by id; a page of 20.
     */
    static MallServer.Reply storeSearch(MallServer.Request req) {
        MallState st = req.state;
        String keyword = req.get("keyword"), region = req.get("id_val");
        String regionName = null;
        if (region != null) {
            for (JsonObject r : objects(st.array("regions"))) {
                if (str(r, "area_id").equals(region) && str(r, "area_deep").equals(req.get("id_type"))) regionName = str(r, "area_name");
            }
            if (regionName == null) throw req.fail("没有该地区");
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject store : objects(st.array("stores"))) {
            if (keyword != null && !str(store, "store_name").contains(keyword)) continue;
            if (regionName != null && !List.of(str(store, "area_info").split(" ")).contains(regionName)) continue;
            found.add(store);
        }
        // the store search shows "no result" only as code 200 with its msg (an empty list keeps its dialog open)
        if (keyword != null && found.isEmpty()) throw req.fail("没有找到相关店铺");
        String sort = req.get("store_order");
        if ("1".equals(sort)) found.sort(Comparator.comparingInt((JsonObject s) -> storeSales(st, str(s, "store_id"))).reversed());
        if ("2".equals(sort)) found.sort(Comparator.comparingInt((JsonObject s) -> fans(st, str(s, "store_id"))).reversed());
        JsonArray datas = new JsonArray();
        for (JsonObject store : page(found, req.get("curpage"))) datas.add(storeRow(store));
        return MallServer.Reply.plain(datas);
    }

    static JsonObject storeRow(JsonObject store) {
        JsonObject d = new JsonObject();
        d.addProperty("store_id", str(store, "store_id"));
        d.addProperty("store_name", str(store, "store_name"));
        d.addProperty("store_avatar", url(str(store, "store_avatar")));
        return d;
    }

    static int storeSales(MallState st, String storeId) {
        int sum = 0;
        for (JsonObject g : objects(st.array("goods"))) if (str(g, "store_id").equals(storeId)) sum += num(str(g, "goods_salenum"));
        return sum;
    }

    /** How many users collected the store. */
    static int fans(MallState st, String storeId) {
        int n = 0;
        for (List<JsonObject> favs : st.favourites.values()) {
            for (JsonObject f : favs) if (str(f, "fav_type").equals("store") && str(f, "fav_id").equals(storeId)) n++;
        }
        return n;
    }

    // ---------------------------------------------------------------- details

    /** The goods with its specs and tier prices; goods_id2 is the member id (or "null") for the collected flags. */
    static MallServer.Reply details(MallServer.Request req) {
        MallState st = req.state;
        JsonObject g = common(st, req.get("goods_id"));
        if (g == null) throw req.fail("商品不存在");
        MallState.User user = null;
        for (MallState.User u : st.users.values()) if (String.valueOf(u.id).equals(req.get("goods_id2"))) user = u;
        JsonObject store = OrderApi.store(st, str(g, "store_id"));
        JsonObject d = new JsonObject();
        for (String f : new String[]{"goods_commonid", "goods_name", "goods_unit", "goods_salenum"}) d.addProperty(f, str(g, f));
        d.addProperty("goods_image", url(str(g, "goods_image")));
        d.addProperty("goods_jingle", str(g, "goods_jingle"));
        JsonArray images = new JsonArray();
        if (!str(g, "goods_image").isEmpty()) images.add(url(str(g, "goods_image")));
        d.add("images", images);
        d.addProperty("production_time", str(g, "production_time"));
        int storage = 0;
        for (JsonObject k : skus(g)) storage += num(str(k, "storage"));
        d.addProperty("goods_storage_all", String.valueOf(storage));
        d.addProperty("store_addres", str(store, "area_info"));
        List<JsonObject> comments = comments(st, g);
        d.addProperty("evaluation_count", String.valueOf(comments.size()));
        int good = 0;
        for (JsonObject c : comments) if (num(str(c, "geval_scores")) >= 4) good++;
        d.addProperty("evaluation_good_star", comments.isEmpty() ? "暂无评分" : "好评率" + (good * 100 / comments.size()) + "%");
        d.addProperty("store_id", str(store, "store_id"));
        d.addProperty("store_name", str(store, "store_name"));
        d.addProperty("store_avatar", url(str(store, "store_avatar")));
        int storeGoods = 0;
        for (JsonObject o : objects(st.array("goods"))) if (str(o, "store_id").equals(str(store, "store_id"))) storeGoods++;
        d.addProperty("store_goods_num", String.valueOf(storeGoods));
        d.addProperty("store_favorites", user != null && favourite(st, user, "store", str(store, "store_id")) != null ? "1" : "0");
        d.addProperty("is_favorites", user != null && favourite(st, user, "goods", str(g, "goods_commonid")) != null ? "1" : "0");
        d.addProperty("rongyun_id", str(store, "rongyun_id"));
        d.addProperty("nickname", str(store, "store_name"));
        d.addProperty("member_avatar", url(str(store, "store_avatar")));
        JsonArray spec = new JsonArray();
        JsonArray specs = g.has("specs") ? g.getAsJsonArray("specs") : new JsonArray();
        for (int i = 0; i < specs.size(); i++) {
            JsonObject group = specs.get(i).getAsJsonObject();
            JsonObject s = new JsonObject();
            s.addProperty("name", str(group, "spec_name"));
            JsonArray values = new JsonArray();
            JsonArray names = group.getAsJsonArray("values");
            for (int j = 0; j < names.size(); j++) {
                JsonObject v = new JsonObject();
                v.addProperty("va_id", String.valueOf((i + 1) * 100 + j));
                v.addProperty("name", names.get(j).getAsString());
                values.add(v);
            }
            s.add("value", values);
            spec.add(s);
        }
        d.add("spec", spec);
        JsonArray attrs = new JsonArray();
        for (JsonElement e : g.has("goods_attr") ? g.getAsJsonArray("goods_attr") : new JsonArray()) {
            JsonObject a = new JsonObject();
            a.addProperty("attr_name", str(e.getAsJsonObject(), "name"));
            a.addProperty("attr_value", str(e.getAsJsonObject(), "value"));
            attrs.add(a);
        }
        d.add("goods_attr", attrs);
        JsonObject tiers = new JsonObject();
        tiers.add("price_new", tiers(money(lowPrice(g))));
        JsonArray old = new JsonArray();
        JsonObject o = new JsonObject();
        o.addProperty("price", money(highPrice(g)));
        old.add(o);
        tiers.add("price_old", old);
        d.add("tax_price_interval", tiers);
        return MallServer.Reply.plain(d);
    }

    /** The goods of one spec combination: form goods_commonid and spec[va_id]=value name, one per spec. */
    static MallServer.Reply specGoods(MallServer.Request req) {
        JsonObject g = common(req.state, req.get("goods_commonid"));
        if (g == null) throw req.fail("商品不存在");
        JsonArray specs = g.has("specs") ? g.getAsJsonArray("specs") : new JsonArray();
        String[] chosen = new String[specs.size()];
        for (Map.Entry<String, String> f : req.form.entrySet()) {
            if (!f.getKey().matches("spec\\[\\d+]")) continue;
            int vaId = Integer.parseInt(f.getKey().substring(5, f.getKey().length() - 1));
            int group = vaId / 100 - 1, value = vaId % 100;
            if (group < 0 || group >= specs.size()) throw req.fail("规格有误");
            JsonArray names = specs.get(group).getAsJsonObject().getAsJsonArray("values");
            if (value >= names.size() || !names.get(value).getAsString().equals(f.getValue())) throw req.fail("规格有误");
            chosen[group] = f.getValue();
        }
        if (Arrays.asList(chosen).contains(null)) throw req.fail("请完整选择商品规格");
        for (JsonObject k : skus(g)) {
            List<String> spec = new ArrayList<>();
            for (JsonElement e : k.getAsJsonArray("spec")) spec.add(e.getAsString());
            if (spec.equals(Arrays.asList(chosen))) {
                JsonObject d = new JsonObject();
                d.add("price_tax", tiers(money(Double.parseDouble(str(k, "price")))));
                d.addProperty("goods_image", url(str(g, "goods_image")));
                d.addProperty("goods_storage", str(k, "storage"));
                d.addProperty("goods_id", str(k, "goods_id"));
                return MallServer.Reply.plain(d);
            }
        }
        throw req.fail("该规格的商品已下架");
    }

    /** Adds quantity of the goods (goods_id of a spec) to the user's cart, within its storage. */
    static MallServer.Reply cartAdd(MallServer.Request req) {
        MallState.User u = req.user();
        String goodsId = req.need("goods_id", "请选择商品规格");
        JsonObject sku = null;
        for (JsonObject g : objects(req.state.array("goods"))) for (JsonObject k : skus(g)) if (str(k, "goods_id").equals(goodsId)) sku = k;
        if (sku == null) throw req.fail("商品不存在");
        String q = req.get("quantity");
        int quantity = q != null && q.matches("\\d{1,6}") ? Integer.parseInt(q) : 0;
        if (quantity < 1) throw req.fail("请选择购买数量");
        List<JsonObject> cart = MallState.rows(req.state.carts, u);
        JsonObject line = null;
        for (JsonObject l : cart) if (str(l, "goods_id").equals(goodsId)) line = l;
        int total = quantity + (line == null ? 0 : num(str(line, "goods_num")));
        if (total > num(str(sku, "storage"))) throw req.fail("库存不足");
        if (line == null) {
            line = new JsonObject();
            line.addProperty("cart_id", String.valueOf(req.state.nextId()));
            line.addProperty("goods_id", goodsId);
            cart.add(line);
        }
        line.addProperty("goods_num", String.valueOf(total));
        return MallServer.Reply.plain(null).msg("已加入购物车");
    }

    // ---------------------------------------------------------------- favourites

    static MallServer.Reply collectAdd(MallServer.Request req) {
        MallState.User u = req.user();
        String type = req.get("fav_type");
        // fav_id may list several ids, comma-separated (the cart moves its chosen goods at once)
        List<String> ids = new ArrayList<>(new java.util.LinkedHashSet<>(List.of(req.need("fav_id", "收藏失败").split(","))));
        for (String id : ids) {
            if ("goods".equals(type) ? common(req.state, id) == null : !"store".equals(type) || OrderApi.store(req.state, id).size() == 0) {
                throw req.fail("收藏的内容不存在");
            }
        }
        ids.removeIf(id -> favourite(req.state, u, type, id) != null);
        if (ids.isEmpty()) throw req.fail("您已经收藏过了");
        for (String id : ids) {
            JsonObject f = new JsonObject();
            f.addProperty("log_id", String.valueOf(req.state.nextId()));
            f.addProperty("fav_type", type);
            f.addProperty("fav_id", id);
            f.addProperty("fav_time", String.valueOf(OrderApi.now()));
            MallState.rows(req.state.favourites, u).add(f);
        }
        // The cart's "move to favourites" removes the lines only on exactly this text.
        return MallServer.Reply.plain(null).msg("添加成功");
    }

    /** id_type "1": fav_id lists favourite log ids (comma-separated); "2": the goods or store id itself. */
    static MallServer.Reply collectDelete(MallServer.Request req) {
        MallState.User u = req.user();
        String type = req.get("fav_type");
        List<String> ids = List.of(req.need("fav_id", "请选择要取消的收藏").split(","));
        String field = "1".equals(req.get("id_type")) ? "log_id" : "fav_id";
        boolean removed = MallState.rows(req.state.favourites, u).removeIf(f -> str(f, "fav_type").equals(type) && ids.contains(str(f, field)));
        if (!removed) throw req.fail("没有该收藏");
        return MallServer.Reply.plain(null).msg("已取消收藏");
    }

    static JsonObject favourite(MallState st, MallState.User u, String type, String id) {
        for (JsonObject f : MallState.rows(st.favourites, u)) if (str(f, "fav_type").equals(type) && str(f, "fav_id").equals(id)) return f;
        return null;
    }

    // ---------------------------------------------------------------- comments

    /** type 0 all, 1 good (4-5), 2 normal (3), 3 bad (1-2); a page of 20, newest first; store scores of the goods' store. */
    static MallServer.Reply commentsList(MallServer.Request req) {
        MallState st = req.state;
        JsonObject g = common(st, req.get("goods_id"));
        if (g == null) throw req.fail("商品不存在");
        List<JsonObject> all = comments(st, g);
        int[] counts = new int[4];
        List<JsonObject> chosen = new ArrayList<>();
        String type = req.get("type");
        for (JsonObject c : all) {
            int kind = kind(c);
            counts[0]++;
            counts[kind]++;
            if ("0".equals(type) || String.valueOf(kind).equals(type)) chosen.add(0, c);
        }
        JsonObject num = new JsonObject();
        String[] names = {"all", "good", "normal", "bad"};
        for (int i = 0; i < 4; i++) num.addProperty(names[i], String.valueOf(counts[i]));
        JsonArray list = new JsonArray();
        for (JsonObject c : page(chosen, req.get("curpage"))) {
            JsonObject d = new JsonObject();
            d.addProperty("geval_frommembername", str(c, "geval_frommembername"));
            d.addProperty("geval_goodnum", str(c, "geval_goodnum"));
            d.addProperty("geval_content", str(c, "geval_content"));
            d.addProperty("geval_goodsname", str(g, "goods_name") + " " + String.join(" ", specOf(st, str(c, "geval_goodsid"))));
            JsonArray images = new JsonArray();
            for (JsonElement p : c.getAsJsonArray("geval_image")) images.add(UrlAddress.HOST + p.getAsString());
            d.add("geval_image", images);
            list.add(d);
        }
        double goods = 0, service = 0, delivery = 0;
        int n = 0;
        for (JsonObject o : objects(st.array("goods"))) {
            if (!str(o, "store_id").equals(str(g, "store_id"))) continue;
            for (JsonObject c : comments(st, o)) {
                goods += num(str(c, "geval_scores"));
                service += num(str(c, "geval_servicecredit"));
                delivery += num(str(c, "geval_deliverycredit"));
                n++;
            }
        }
        JsonArray store = new JsonArray();
        double[] credits = {goods, service, delivery, goods + service + delivery};
        for (int i = 0; i < 4; i++) {
            JsonObject c = new JsonObject();
            c.addProperty("credit", n == 0 ? "5.0" : String.format(Locale.ROOT, "%.1f", credits[i] / n / (i == 3 ? 3 : 1)));
            store.add(c);
        }
        JsonObject datas = new JsonObject();
        datas.add("evaluate_num", num);
        datas.add("evaluate_list", list);
        datas.add("evaluate_store", store);
        return MallServer.Reply.plain(datas);
    }

    static int kind(JsonObject c) {
        int score = num(str(c, "geval_scores"));
        return score >= 4 ? 1 : score == 3 ? 2 : 3;
    }

    /** The comments of the goods (all its specs). */
    static List<JsonObject> comments(MallState st, JsonObject g) {
        List<String> ids = new ArrayList<>();
        for (JsonObject k : skus(g)) ids.add(str(k, "goods_id"));
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject c : st.comments) if (ids.contains(str(c, "geval_goodsid"))) list.add(c);
        return list;
    }

    /**
     * The comments of a received order that is not commented yet: goods = {"goods_id":{"score","comment"}}, one per goods
     * line; photos as files "goods_id_Npic"; anony "1" hides the name; the store scores go with every comment.
     */
    static MallServer.Reply commentsSubmit(MallServer.Request req) {
        MallState st = req.state;
        MallState.User u = req.user();
        JsonObject order = null;
        for (JsonObject o : MallState.rows(st.orders, u)) if (str(o, "order_id").equals(req.get("order_id"))) order = o;
        if (order == null) throw req.fail("订单不存在");
        if (!"40".equals(str(order, "order_state"))) throw req.fail("确认收货后才能评价");
        if (!"0".equals(str(order, "evaluation_time")) && !str(order, "evaluation_time").isEmpty()) throw req.fail("该订单已评价");
        int service = score(req, "store_servicecredit"), delivery = score(req, "store_deliverycredit");
        JsonObject goods;
        try {
            goods = new JsonParser().parse(req.need("goods", "请填写评价")).getAsJsonObject();
        } catch (RuntimeException e) {
            throw req.fail("评价内容有误");
        }
        List<JsonObject> added = new ArrayList<>();
        for (JsonElement e : order.getAsJsonArray("extend_order_goods")) {
            JsonObject line = e.getAsJsonObject();
            String goodsId = str(line, "goods_id");
            if (!goods.has(goodsId)) throw req.fail("请评价订单中的每件商品");
            JsonObject g = goods.getAsJsonObject(goodsId);
            JsonObject c = new JsonObject();
            String id = String.valueOf(st.nextId());
            c.addProperty("geval_id", id);
            c.addProperty("geval_goodsid", goodsId);
            c.addProperty("geval_frommembername", "1".equals(req.get("anony")) ? "匿名" : u.memberName);
            c.addProperty("geval_scores", scoreOf(req, str(g, "score")));
            c.addProperty("geval_content", str(g, "comment"));
            c.addProperty("geval_servicecredit", service);
            c.addProperty("geval_deliverycredit", delivery);
            c.addProperty("geval_goodnum", str(line, "goods_num"));
            JsonArray images = new JsonArray();
            for (Map.Entry<String, MallServer.Part> f : req.files.entrySet()) {
                if (!f.getKey().matches(java.util.regex.Pattern.quote(goodsId) + "_\\d+pic")) continue;
                String path = PHOTOS + id + "_" + images.size() + ".png";
                st.files.put(path, f.getValue().bytes);
                req.server.route(UrlAddress.HOST + path, r -> MallServer.Reply.bytes("image/png", r.state.files.get(path)));
                images.add(path);
            }
            c.add("geval_image", images);
            added.add(c);
        }
        st.comments.addAll(added);
        order.addProperty("evaluation_time", String.valueOf(OrderApi.now()));
        return MallServer.Reply.plain(null).msg("评价成功");
    }

    static int score(MallServer.Request req, String name) {
        return scoreOf(req, req.get(name));
    }

    static int scoreOf(MallServer.Request req, String value) {
        if (value == null || !value.matches("[1-5]")) throw req.fail("请为商品和服务打分");
        return Integer.parseInt(value);
    }

    // ---------------------------------------------------------------- shop

    /** The shop's header, its goods by category, and its company facts; store_id2 is the member id (or "null"). */
    static MallServer.Reply shopHome(MallServer.Request req) {
        MallState st = req.state;
        JsonObject store = OrderApi.store(st, req.need("store_id", "店铺不存在"));
        if (store.size() == 0) throw req.fail("店铺不存在");
        String storeId = str(store, "store_id");
        MallState.User user = null;
        for (MallState.User u : st.users.values()) if (String.valueOf(u.id).equals(req.get("store_id2"))) user = u;
        JsonObject d = new JsonObject();
        d.addProperty("store_avatar", url(str(store, "store_avatar")));
        d.addProperty("store_name", str(store, "store_name"));
        d.addProperty("favorites", String.valueOf(fans(st, storeId)));
        d.addProperty("is_favorites", user != null && favourite(st, user, "store", storeId) != null ? 1 : 2);
        JsonArray classes = new JsonArray();
        for (JsonObject g : objects(st.array("goods"))) {
            if (!str(g, "store_id").equals(storeId)) continue;
            JsonObject c = categoryById(st, str(g, "gc_id"));
            String name = c == null ? "其他" : str(c, "gc_name");
            JsonObject group = null;
            for (JsonElement e : classes) if (str(e.getAsJsonObject(), "class_name").equals(name)) group = e.getAsJsonObject();
            if (group == null) {
                group = new JsonObject();
                group.addProperty("class_name", name);
                group.add("goods_data", new JsonArray());
                classes.add(group);
            }
            group.getAsJsonArray("goods_data").add(shopGoodsRow(g));
        }
        d.add("store_goods_class_data", classes);
        d.add("company_info", companyInfo(store));
        return MallServer.Reply.plain(d);
    }

    static JsonArray companyInfo(JsonObject store) {
        JsonArray info = new JsonArray();
        String[][] facts = {{"店铺名称", "store_name"}, {"所在地区", "area_info"}, {"联系电话", "store_phone"}, {"店铺简介", "store_description"}};
        for (String[] f : facts) {
            JsonObject o = new JsonObject();
            o.addProperty("names", f[0]);
            o.addProperty("values", str(store, f[1]));
            info.add(o);
        }
        return info;
    }

    /** All the shop's goods: key 1 by sales (most first), key 2 by price (lowest first), else by id. */
    static MallServer.Reply shopGoods(MallServer.Request req) {
        List<JsonObject> goods = new ArrayList<>();
        for (JsonObject g : objects(req.state.array("goods"))) if (str(g, "store_id").equals(req.get("store_id"))) goods.add(g);
        if ("1".equals(req.get("key"))) goods.sort(Comparator.comparingInt((JsonObject g) -> num(str(g, "goods_salenum"))).reversed());
        if ("2".equals(req.get("key"))) goods.sort(Comparator.comparingDouble(GoodsApi::lowPrice));
        JsonArray datas = new JsonArray();
        for (JsonObject g : goods) datas.add(shopGoodsRow(g));
        return MallServer.Reply.plain(datas);
    }

    static JsonObject shopGoodsRow(JsonObject g) {
        JsonObject d = new JsonObject();
        d.addProperty("goods_commonid", str(g, "goods_commonid"));
        d.addProperty("goods_name", str(g, "goods_name"));
        d.addProperty("goods_image", url(str(g, "goods_image")));
        String low = money(lowPrice(g)), high = money(highPrice(g));
        d.addProperty("price_interval", low.equals(high) ? "￥" + low : "￥" + low + "-" + high);
        d.addProperty("goods_salenum", str(g, "goods_salenum"));
        return d;
    }

    /** An area shop (market) with its stores; store_order "store_order" by sales, "store_collect" by favourites, else by id. */
    static MallServer.Reply ashop(MallServer.Request req) {
        MallState st = req.state;
        JsonObject ashop = null;
        for (JsonObject a : objects(st.array("goods_ashops"))) if (str(a, "ashop_id").equals(req.get("ashop_id"))) ashop = a;
        if (ashop == null) throw req.fail("卖场不存在");
        List<JsonObject> stores = new ArrayList<>();
        for (JsonElement id : ashop.getAsJsonArray("store_ids")) {
            JsonObject store = OrderApi.store(st, id.getAsString());
            if (store.size() > 0) stores.add(store);
        }
        String sort = req.get("store_order");
        if ("store_order".equals(sort)) stores.sort(Comparator.comparingInt((JsonObject s) -> storeSales(st, str(s, "store_id"))).reversed());
        if ("store_collect".equals(sort)) stores.sort(Comparator.comparingInt((JsonObject s) -> fans(st, str(s, "store_id"))).reversed());
        JsonArray storeData = new JsonArray();
        for (JsonObject s : stores) storeData.add(storeRow(s));
        JsonObject a = new JsonObject();
        for (String f : new String[]{"ashop_name", "ashop_address", "class_name"}) a.addProperty(f, str(ashop, f));
        a.addProperty("ashop_image", url(str(ashop, "ashop_image")));
        JsonObject d = new JsonObject();
        d.add("store_data", storeData);
        d.add("ashop_data", a);
        return MallServer.Reply.plain(d);
    }

    // ---------------------------------------------------------------- helpers

    /** Serves a generated picture (one colour from its path) at a seed image path. */
    static void picture(MallServer s, String path) {
        if (!path.startsWith("/")) return;
        s.state.files.putIfAbsent(path, MiscApi.png(0x404040 | (path.hashCode() & 0xBFBFBF)));
        s.route(UrlAddress.HOST + path, req -> MallServer.Reply.bytes("image/png", req.state.files.get(path)));
    }

    static JsonObject common(MallState st, String commonId) {
        for (JsonObject g : objects(st.array("goods"))) if (str(g, "goods_commonid").equals(commonId)) return g;
        return null;
    }

    static List<JsonObject> skus(JsonObject g) {
        return objects(g.has("skus") ? g.getAsJsonArray("skus") : new JsonArray());
    }

    /** The spec values of the goods_id (a sku), e.g. ["50mm", "白色"]. */
    static List<String> specOf(MallState st, String goodsId) {
        List<String> spec = new ArrayList<>();
        for (JsonObject g : objects(st.array("goods"))) {
            for (JsonObject k : skus(g)) {
                if (str(k, "goods_id").equals(goodsId)) for (JsonElement e : k.getAsJsonArray("spec")) spec.add(e.getAsString());
            }
        }
        return spec;
    }

    static double lowPrice(JsonObject g) {
        double low = Double.MAX_VALUE;
        for (JsonObject k : skus(g)) low = Math.min(low, Double.parseDouble(str(k, "price")));
        return low == Double.MAX_VALUE ? 0 : low;
    }

    static double highPrice(JsonObject g) {
        double high = 0;
        for (JsonObject k : skus(g)) high = Math.max(high, Double.parseDouble(str(k, "price")));
        return high;
    }

    /** One tier from 1 piece upwards at the price. */
    static JsonArray tiers(String price) {
        JsonArray tiers = new JsonArray();
        JsonObject t = new JsonObject();
        t.addProperty("min", "1");
        t.addProperty("max", "0");
        t.addProperty("price", price);
        tiers.add(t);
        return tiers;
    }

    static <T> List<T> page(List<T> all, String curpage) {
        int p = curpage != null && curpage.matches("\\d{1,6}") ? Math.max(1, Integer.parseInt(curpage)) : 1;
        int from = Math.min(all.size(), (p - 1) * PAGE_SIZE);
        return all.subList(from, Math.min(all.size(), from + PAGE_SIZE));
    }

    static List<JsonObject> objects(JsonArray a) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : a) list.add(e.getAsJsonObject());
        return list;
    }

    static String url(String path) {
        return path.isEmpty() || path.startsWith("http") ? path : UrlAddress.HOST + path;
    }

    static String money(double v) {
        return String.format(Locale.ROOT, "%.2f", v);
    }

    static int num(String s) {
        return s.matches("-?\\d{1,9}") ? Integer.parseInt(s) : 0;
    }

    static String str(JsonObject o, String name) {
        return OrderApi.str(o, name);
    }
}
