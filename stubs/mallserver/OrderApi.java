package mallserver;

/*
 * Stands in for the mall backend's cart, order, payment and refund endpoints (UrlAddress SHOPCARLIST, DELECTSHOPCAR,
 * GETDEFAULTADRESS, ADDORDER, PAY, PAYCONFIRM, ORDERLIST, ORDERCANCEL, ORDERDEL, HASTENDELIVERY, ORDERRECEIVE,
 * ORDERDELIVERY, GETREFUNDREASONS, APPLYREFUND) and for the UnionPay test server that hands out a "tn".
 *
 * Orders are JSON rows in MallState.orders (per user), in the shape the order list sends them; order_state is
 * "0" closed, "10" unpaid, "20" paid, "30" shipped, "40" finished. The seed's "orders" section gives the seed users
 * some orders that the seller already handled (shipped ones carry their logistics).
 *
 * Payment: PAY opens a payment (trade number) with the chosen channel; it counts as paid only once the channel
 * reports it, as a payment provider does through its notify address: a request to HOST/payment/notify with
 * out_trade_no (the UnionPay pay_sn, the Alipay out_trade_no, the WeChat prepayId). PAYCONFIRM marks the orders
 * paid only then.
 */

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import com.caldara.mall.utils.UrlAddress;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class OrderApi {

    static final int PAGE_SIZE = 20;
    static final String NOTIFY = "/payment/notify";

    static void register(MallServer s) {
        seedOrders(s.state);
        s.route(UrlAddress.SHOPCARLIST, OrderApi::cartList, "key");
        s.route(UrlAddress.DELECTSHOPCAR, OrderApi::cartDelete, "key", "cart_id");
        s.route(UrlAddress.GETDEFAULTADRESS, OrderApi::defaultAddress, "key");
        s.route(UrlAddress.ADDORDER, OrderApi::addOrder, "key", "is_cart", "address_id", "pay_name", "casrt_id", "inv_datas");
        s.route(UrlAddress.PAY, OrderApi::pay, "key", "sn_value", "is_cart", "payment_code");
        s.route(UrlAddress.PAYCONFIRM, OrderApi::payConfirm);
        s.route(UrlAddress.HOST + NOTIFY, OrderApi::payNotify);
        s.route(UrlAddress.HOST + "/sim/getacptn", req -> MallServer.Reply.status(200, digits(req.state, 21)));
        s.route(UrlAddress.ORDERLIST, OrderApi::orderList, "key", "order_state");
        s.route(UrlAddress.ORDERCANCEL, req -> change(req, "10,20", o -> o.addProperty("order_state", "0"), "订单已取消"), "key", "order_id");
        s.route(UrlAddress.ORDERDEL, OrderApi::orderDelete, "key", "order_id");
        s.route(UrlAddress.HASTENDELIVERY, OrderApi::hasten, "key", "order_id");
        s.route(UrlAddress.ORDERRECEIVE, req -> change(req, "30", o -> {
            o.addProperty("order_state", "40");
            o.addProperty("finnshed_time", String.valueOf(now()));
        }, "确认成功"), "key", "order_id");
        s.route(UrlAddress.ORDERDELIVERY, OrderApi::delivery, "key", "order_id");
        s.route(UrlAddress.GETREFUNDREASONS, req -> MallServer.Reply.plain(refundReasons(req.state)));
        s.route(UrlAddress.APPLYREFUND, OrderApi::applyRefund, "key", "order_id", "rec_id", "refund_amount", "buyer_message", "reason_id");
    }

    // ---------------------------------------------------------------- cart

    /** The user's cart lines grouped by store, each line completed from its goods. */
    static MallServer.Reply cartList(MallServer.Request req) {
        MallState.User u = req.user();
        Map<String, JsonObject> stores = new LinkedHashMap<>();
        for (JsonObject line : MallState.rows(req.state.carts, u)) {
            JsonObject goods = goodsSku(req.state, str(line, "goods_id"));
            if (goods == null) continue;
            JsonObject row = goods.deepCopy();
            row.addProperty("cart_id", str(line, "cart_id"));
            row.addProperty("goods_num", str(line, "goods_num"));
            String storeId = str(row, "store_id");
            JsonObject store = stores.computeIfAbsent(storeId, id -> {
                JsonObject o = new JsonObject();
                o.addProperty("store_id", id);
                o.addProperty("store_name", storeName(req.state, id));
                o.add("goods_data", new JsonArray());
                return o;
            });
            store.getAsJsonArray("goods_data").add(row);
        }
        JsonArray datas = new JsonArray();
        stores.values().forEach(datas::add);
        return MallServer.Reply.plain(datas);
    }

    static MallServer.Reply cartDelete(MallServer.Request req) {
        MallState.User u = req.user();
        List<String> ids = List.of(req.need("cart_id", "请选择要删除的商品").split(","));
        boolean removed = MallState.rows(req.state.carts, u).removeIf(l -> ids.contains(str(l, "cart_id")));
        if (!removed) throw req.fail("购物车中没有这些商品");
        return MallServer.Reply.plain(null).msg("删除成功");
    }

    static MallServer.Reply defaultAddress(MallServer.Request req) {
        MallState.User u = req.user();
        for (JsonObject a : MallState.rows(req.state.addresses, u)) {
            if ("1".equals(str(a, "is_default"))) {
                JsonObject d = new JsonObject();
                for (String f : new String[]{"address_id", "true_name", "tel_phone", "area_info", "address"}) {
                    d.addProperty(f, str(a, f));
                }
                return MallServer.Reply.plain(d);
            }
        }
        return MallServer.Reply.plain(null).msg("没有默认地址");
    }

    // ---------------------------------------------------------------- order

    /**
     * Orders from the chosen cart lines (is_cart "1", casrt_id "cartId|num,...") or a buy-now item (is_cart "2",
     * "goodsId|num"), one per store, all under one new pay_sn. Ordered cart lines leave the cart.
     */
    static MallServer.Reply addOrder(MallServer.Request req) {
        MallState st = req.state;
        MallState.User u = req.user();
        JsonObject address = null;
        for (JsonObject a : MallState.rows(st.addresses, u)) {
            if (str(a, "address_id").equals(req.get("address_id"))) address = a;
        }
        if (address == null) throw req.fail("请选择收货地址");
        boolean fromCart = "1".equals(req.get("is_cart"));
        List<JsonObject> cart = MallState.rows(st.carts, u);
        List<JsonObject> usedLines = new ArrayList<>();
        Map<String, List<JsonObject>> byStore = new LinkedHashMap<>();
        for (String item : req.need("casrt_id", "请选择商品").split(",")) {
            String[] p = item.split("\\|");
            int num = p.length == 2 && p[1].matches("\\d{1,6}") ? Integer.parseInt(p[1]) : 0;
            String goodsId = p[0];
            if (fromCart) {
                JsonObject line = null;
                for (JsonObject l : cart) if (str(l, "cart_id").equals(p[0])) line = l;
                if (line == null) throw req.fail("购物车中没有该商品");
                usedLines.add(line);
                goodsId = str(line, "goods_id");
            }
            JsonObject goods = goodsSku(st, goodsId);
            if (goods == null) throw req.fail("商品不存在");
            if (num < 1) throw req.fail("购买数量有误");
            if (num > Integer.parseInt(str(goods, "goods_storage"))) throw req.fail(str(goods, "goods_name") + " 库存不足");
            JsonObject line = goods.deepCopy();
            line.addProperty("goods_num", String.valueOf(num));
            byStore.computeIfAbsent(str(goods, "store_id"), k -> new ArrayList<>()).add(line);
        }
        Map<String, JsonObject> inv = parseInvDatas(req.get("inv_datas"));
        String paySn = digits(st, 18);
        List<JsonObject> orders = MallState.rows(st.orders, u);
        for (Map.Entry<String, List<JsonObject>> e : byStore.entrySet()) {
            JsonObject msg = inv.getOrDefault(e.getKey(), new JsonObject());
            boolean invoice = "1".equals(str(msg, "inv_state")) || "2".equals(str(msg, "inv_state"));
            JsonObject order = newOrder(st, e.getKey(), str(address, "true_name"), str(address, "tel_phone"),
                    str(address, "area_info"), str(address, "address"), e.getValue(), invoice);
            order.addProperty("pay_sn", paySn);
            order.addProperty("inv_state", str(msg, "inv_state"));
            order.addProperty("inv_title", str(msg, "inv_title"));
            order.addProperty("order_msg", str(msg, "order_msg"));
            orders.add(order);
        }
        cart.removeAll(usedLines);
        JsonObject d = new JsonObject();
        d.addProperty("pay_sn", paySn);
        return MallServer.Reply.plain(d);
    }

    /** A new unpaid order of one store; each line's unit price comes from its quantity tier. */
    static JsonObject newOrder(MallState st, String storeId, String name, String phone, String area, String street,
                               List<JsonObject> lines, boolean invoice) {
        String orderId = String.valueOf(st.nextId());
        JsonObject o = new JsonObject();
        o.addProperty("order_id", orderId);
        o.addProperty("order_sn", digits(st, 16));
        o.addProperty("store_id", storeId);
        o.addProperty("store_name", storeName(st, storeId));
        o.addProperty("rongyun_id", storeRongyunId(st, storeId));
        o.addProperty("add_time", String.valueOf(now()));
        for (String t : new String[]{"payment_time", "finnshed_time", "evaluation_time", "urged_time"}) o.addProperty(t, "0");
        o.addProperty("order_state", "10");
        o.addProperty("refund_state", "0");
        o.addProperty("reciver_name", name);
        JsonObject rec = new JsonObject();
        rec.addProperty("tel_phone", phone);
        rec.addProperty("area", area);
        rec.addProperty("street", street);
        rec.addProperty("address", area + " " + street);
        o.add("reciver_info", rec);
        JsonArray goods = new JsonArray();
        double amount = 0;
        for (JsonObject g : lines) {
            int num = Integer.parseInt(str(g, "goods_num"));
            double price = tierPrice(g.getAsJsonArray(invoice && g.has("price_tax") && g.getAsJsonArray("price_tax").size() > 0
                    ? "price_tax" : "price_interval"), num);
            JsonObject line = new JsonObject();
            line.addProperty("rec_id", String.valueOf(st.nextId()));
            line.addProperty("order_id", orderId);
            for (String f : new String[]{"goods_id", "goods_commonid", "goods_name", "goods_image"}) line.addProperty(f, str(g, f));
            line.add("goods_spec", g.has("goods_spec") ? g.get("goods_spec").deepCopy() : new JsonArray());
            line.addProperty("goods_price", money(price));
            line.addProperty("goods_num", String.valueOf(num));
            line.addProperty("refund_state", "0");
            goods.add(line);
            amount += price * num;
        }
        o.add("extend_order_goods", goods);
        o.addProperty("goods_amount", money(amount));
        o.addProperty("goods_count", lines.size());
        return o;
    }

    /** The price of the tier holding num: min <= num <= max, max "0" open-ended; a later tier wins. */
    static double tierPrice(JsonArray tiers, int num) {
        Double price = null;
        for (JsonElement e : tiers) {
            JsonObject t = e.getAsJsonObject();
            int min = Integer.parseInt(str(t, "min"));
            int max = Integer.parseInt(str(t, "max"));
            if (num >= min && (max == 0 || num <= max)) price = Double.parseDouble(str(t, "price"));
        }
        if (price == null) throw new MallServer.Fail(200, "购买数量低于起批量");
        return price;
    }

    /** The app sends a HashMap's toString: {storeId={"inv_title":..,"inv_state":..,"order_msg":..}, ...}. */
    static Map<String, JsonObject> parseInvDatas(String text) {
        Map<String, JsonObject> map = new LinkedHashMap<>();
        if (text == null || text.length() < 2) return map;
        String s = text.trim();
        s = s.substring(1, s.length() - 1);
        int i = 0;
        while (i < s.length()) {
            int eq = s.indexOf('=', i);
            int open = s.indexOf('{', eq);
            if (eq < 0 || open < 0) break;
            String storeId = s.substring(i, eq).trim();
            int depth = 0, end = open;
            boolean quoted = false;
            for (; end < s.length(); end++) {
                char c = s.charAt(end);
                if (c == '\\' && quoted) { end++; continue; }
                if (c == '"') quoted = !quoted;
                if (quoted) continue;
                if (c == '{') depth++;
                if (c == '}' && --depth == 0) break;
            }
            map.put(storeId, new JsonParser().parse(s.substring(open, end + 1)).getAsJsonObject());
            i = end + 1;
            while (i < s.length() && (s.charAt(i) == ',' || s.charAt(i) == ' ')) i++;
        }
        return map;
    }

    // ---------------------------------------------------------------- payment

    /** Opens a payment of the unpaid orders under sn_value (a pay_sn, or one order's order_sn) with the channel. */
    static MallServer.Reply pay(MallServer.Request req) {
        MallState st = req.state;
        MallState.User u = req.user();
        String sn = req.need("sn_value", "订单号有误");
        double amount = 0;
        for (JsonObject o : ordersOf(MallState.rows(st.orders, u), sn)) {
            if ("10".equals(str(o, "order_state"))) amount += Double.parseDouble(str(o, "goods_amount"));
        }
        if (amount == 0) throw req.fail("订单不存在或已支付");
        String channel = req.need("payment_code", "请选择支付方式");
        String tradeNo = digits(st, 20);
        JsonObject d = new JsonObject();
        switch (channel) {
            case "unionpay":
                d.addProperty("pay_sn", tradeNo);
                break;
            case "alipay":
                // Alipay's app SDK expects a merchant-signed order string, with sign and sign_type
                // alongside fields such as partner and service. This stub sends only the trade
                // number, subject, fee and notify address, and leaves the string unsigned.
                d.addProperty("alipay_str", "out_trade_no=\"" + tradeNo + "\"&subject=\"mall order " + sn
                        + "\"&total_fee=\"" + money(amount) + "\"&notify_url=\"" + UrlAddress.HOST + NOTIFY + "\"");
                break;
            case "wxpay":
                // WeChat Pay's app request also carries an appId and the package value
                // "Sign=WXPay". Its prepay id comes from WeChat's unified-order call, and its sign
                // covers all the request fields under the merchant key. This stub omits appId and
                // package, uses its own trade number as the prepay id, and signs only the trade
                // number plus the amount.
                d.addProperty("partnerId", "mall");
                d.addProperty("prepayId", tradeNo);
                d.addProperty("nonceStr", digits(st, 16));
                d.addProperty("timeStamp", String.valueOf(now()));
                d.addProperty("sign", MallServer.Crypto.hmac(tradeNo + money(amount)).substring(0, 32).toUpperCase(Locale.ROOT));
                break;
            default:
                throw req.fail("不支持的支付方式");
        }
        JsonObject payment = new JsonObject();
        payment.addProperty("sn", sn);
        payment.addProperty("channel", channel);
        payment.addProperty("amount", money(amount));
        payment.addProperty("paid", false);
        st.payments.put(tradeNo, payment);
        return MallServer.Reply.plain(d);
    }

    /** The channel's report that a payment went through (out_trade_no = the trade number PAY handed out). */
    static MallServer.Reply payNotify(MallServer.Request req) {
        // Alipay and WeChat Pay sign their payment notifications and report a trade status in
        // them. WeChat's notification also carries the merchant order number rather than the
        // prepay id. This stub checks no signature, status or amount: any request whose
        // out_trade_no matches a trade number PAY issued marks that payment paid.
        JsonObject payment = req.state.payments.get(req.get("out_trade_no"));
        if (payment == null) return MallServer.Reply.status(404, "fail");
        payment.addProperty("paid", true);
        return MallServer.Reply.status(200, "success");
    }

    /** api_pay_state 1 when the orders under sn_val are paid (marking them so once a payment of them went through), 0 unpaid, 2 none. */
    static MallServer.Reply payConfirm(MallServer.Request req) {
        MallState st = req.state;
        String sn = req.need("sn_val", "订单号有误");
        List<JsonObject> orders = new ArrayList<>();
        for (List<JsonObject> rows : st.orders.values()) orders.addAll(ordersOf(rows, sn));
        int state;
        if (orders.isEmpty()) {
            state = 2;
        } else {
            boolean reported = false;
            for (JsonObject p : st.payments.values()) {
                if (sn.equals(str(p, "sn")) && p.get("paid").getAsBoolean()) reported = true;
            }
            for (JsonObject o : orders) {
                if (reported && "10".equals(str(o, "order_state"))) {
                    o.addProperty("order_state", "20");
                    o.addProperty("payment_time", String.valueOf(now()));
                }
            }
            state = 1;
            for (JsonObject o : orders) if ("10".equals(str(o, "order_state"))) state = 0;
        }
        JsonObject d = new JsonObject();
        d.addProperty("api_pay_state", state);
        return MallServer.Reply.plain(d);
    }

    static List<JsonObject> ordersOf(List<JsonObject> rows, String sn) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject o : rows) if (sn.equals(str(o, "pay_sn")) || sn.equals(str(o, "order_sn"))) found.add(o);
        return found;
    }

    // ---------------------------------------------------------------- order list and actions

    /**
     * order_state "0" all, "1" unpaid, "2" paid, "3" shipped, "4" finished and not yet evaluated, "5" with a
     * refund; newest first, PAGE_SIZE a page (curpage from 1).
     */
    static MallServer.Reply orderList(MallServer.Request req) {
        MallState.User u = req.user();
        String wanted = req.need("order_state", "订单状态有误");
        String page = req.get("curpage");
        int curpage = page != null && page.matches("\\d{1,6}") ? Math.max(1, Integer.parseInt(page)) : 1;
        List<JsonObject> all = new ArrayList<>(MallState.rows(req.state.orders, u));
        java.util.Collections.reverse(all);
        all.sort((a, b) -> Long.compare(Long.parseLong(str(b, "add_time")), Long.parseLong(str(a, "add_time"))));
        JsonArray datas = new JsonArray();
        int skip = (curpage - 1) * PAGE_SIZE;
        for (JsonObject o : all) {
            String state = str(o, "order_state");
            boolean in;
            switch (wanted) {
                case "0": in = true; break;
                case "1": in = state.equals("10"); break;
                case "2": in = state.equals("20"); break;
                case "3": in = state.equals("30"); break;
                case "4": in = state.equals("40") && "0".equals(str(o, "evaluation_time")); break;
                case "5": in = !"0".equals(str(o, "refund_state")); break;
                default: throw req.fail("订单状态有误");
            }
            if (!in) continue;
            if (skip > 0) { skip--; continue; }
            if (datas.size() < PAGE_SIZE) datas.add(o);
        }
        return MallServer.Reply.plain(datas);
    }

    interface Change {
        void apply(JsonObject order);
    }

    /** Applies the change to the user's order_id when its order_state is one of states. */
    static MallServer.Reply change(MallServer.Request req, String states, Change change, String msg) {
        JsonObject o = order(req);
        if (!List.of(states.split(",")).contains(str(o, "order_state"))) throw req.fail("订单状态已改变，请刷新");
        change.apply(o);
        return MallServer.Reply.plain(null).msg(msg);
    }

    static JsonObject order(MallServer.Request req) {
        MallState.User u = req.user();
        for (JsonObject o : MallState.rows(req.state.orders, u)) {
            if (str(o, "order_id").equals(req.get("order_id"))) return o;
        }
        throw req.fail("订单不存在");
    }

    static MallServer.Reply orderDelete(MallServer.Request req) {
        JsonObject o = order(req);
        if (!"0".equals(str(o, "order_state"))) throw req.fail("只能删除已关闭的订单");
        MallState.rows(req.state.orders, req.user()).remove(o);
        return MallServer.Reply.plain(null).msg("删除成功");
    }

    static MallServer.Reply hasten(MallServer.Request req) {
        return change(req, "20", o -> {
            long urged = Long.parseLong(str(o, "urged_time"));
            if (urged != 0 && now() - urged < 24 * 3600) throw req.fail("24小时内只能催促一次");
            o.addProperty("urged_time", String.valueOf(now()));
        }, "已提醒卖家尽快发货");
    }

    static MallServer.Reply delivery(MallServer.Request req) {
        JsonObject o = order(req);
        if (!o.has("delivery")) throw req.fail("该订单还没有物流信息");
        JsonObject d = o.getAsJsonObject("delivery").deepCopy();
        d.addProperty("order_id", str(o, "order_id"));
        d.addProperty("order_state", "40".equals(str(o, "order_state")) ? "已签收" : "运输中");
        d.addProperty("phone_dest", o.getAsJsonObject("reciver_info").get("tel_phone").getAsString());
        d.addProperty("address_dest", o.getAsJsonObject("reciver_info").get("address").getAsString());
        return MallServer.Reply.plain(d);
    }

    // ---------------------------------------------------------------- refund

    /** A refund of one goods line (rec_id) of a paid order, up to the line's amount, with up to 4 photos. */
    static MallServer.Reply applyRefund(MallServer.Request req) {
        JsonObject o = order(req);
        if (!List.of("20", "30", "40").contains(str(o, "order_state"))) throw req.fail("该订单不能申请退款");
        JsonObject line = null;
        for (JsonElement e : o.getAsJsonArray("extend_order_goods")) {
            if (str(e.getAsJsonObject(), "rec_id").equals(req.get("rec_id"))) line = e.getAsJsonObject();
        }
        if (line == null) throw req.fail("订单中没有该商品");
        if (!"0".equals(str(line, "refund_state"))) throw req.fail("该商品已申请退款");
        JsonObject reason = null;
        for (JsonElement e : refundReasons(req.state)) {
            if (str(e.getAsJsonObject(), "reason_id").equals(req.get("reason_id"))) reason = e.getAsJsonObject();
        }
        if (reason == null) throw req.fail("请选择退款原因");
        String amountText = req.need("refund_amount", "请填写退款金额").replace("￥", "").trim();
        double amount;
        try {
            amount = Double.parseDouble(amountText);
        } catch (NumberFormatException e) {
            throw req.fail("退款金额有误");
        }
        double max = Double.parseDouble(str(line, "goods_price")) * Integer.parseInt(str(line, "goods_num"));
        if (amount <= 0 || amount > max + 0.005) throw req.fail("退款金额不能超过商品金额" + money(max));
        if (req.files.size() > 4) throw req.fail("最多上传4张图片");
        JsonObject refund = new JsonObject();
        refund.addProperty("reason_id", str(reason, "reason_id"));
        refund.addProperty("reason_info", str(reason, "reason_info"));
        refund.addProperty("refund_amount", money(amount));
        refund.addProperty("buyer_message", req.get("buyer_message"));
        JsonArray pics = new JsonArray();
        for (MallServer.Part p : req.files.values()) pics.add(p.fileName + " (" + p.bytes.length + " bytes)");
        refund.add("pics", pics);
        refund.addProperty("add_time", String.valueOf(now()));
        line.add("refund", refund);
        line.addProperty("refund_state", "1");
        o.addProperty("refund_state", "1");
        return MallServer.Reply.plain(null).msg("成功提交申请");
    }

    // ---------------------------------------------------------------- seed and helpers

    /** Orders of the seed's "orders" section: {username, order_state, days_ago, goods:[{goods_id, goods_num}], ...}. */
    static void seedOrders(MallState st) {
        for (JsonElement e : st.array("orders")) {
            JsonObject s = e.getAsJsonObject();
            MallState.User u = st.users.get(str(s, "username"));
            List<JsonObject> lines = new ArrayList<>();
            String storeId = null;
            for (JsonElement g : s.getAsJsonArray("goods")) {
                JsonObject goods = goodsSku(st, str(g.getAsJsonObject(), "goods_id")).deepCopy();
                goods.addProperty("goods_num", str(g.getAsJsonObject(), "goods_num"));
                storeId = str(goods, "store_id");
                lines.add(goods);
            }
            JsonObject o = newOrder(st, storeId, str(s, "reciver_name"), str(s, "reciver_phone"), str(s, "reciver_area"),
                    str(s, "reciver_street"), lines, false);
            long added = now() - Long.parseLong(str(s, "days_ago")) * 24 * 3600;
            String state = str(s, "order_state");
            o.addProperty("order_state", state);
            o.addProperty("add_time", String.valueOf(added));
            o.addProperty("pay_sn", digits(st, 18));
            if (!"10".equals(state) && !"0".equals(state)) o.addProperty("payment_time", String.valueOf(added + 600));
            if ("40".equals(state)) o.addProperty("finnshed_time", String.valueOf(added + 3 * 24 * 3600));
            if (s.has("delivery")) {
                JsonObject d = s.getAsJsonObject("delivery").deepCopy();
                d.addProperty("create_time", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date((added + 24 * 3600) * 1000)));
                o.add("delivery", d);
            }
            MallState.rows(st.orders, u).add(o);
        }
    }

    /** The goods (one spec, a "sku" of the seed's goods) goods_id in the cart line's shape; null when there is none. */
    static JsonObject goodsSku(MallState st, String goodsId) {
        for (JsonElement e : st.array("goods")) {
            JsonObject g = e.getAsJsonObject();
            for (JsonObject k : GoodsApi.skus(g)) {
                if (!goodsId.equals(str(k, "goods_id"))) continue;
                JsonObject row = new JsonObject();
                row.addProperty("goods_id", goodsId);
                for (String f : new String[]{"goods_commonid", "goods_name", "store_id"}) row.addProperty(f, str(g, f));
                row.addProperty("goods_image", GoodsApi.url(str(g, "goods_image")));
                row.addProperty("goods_storage", str(k, "storage"));
                JsonArray spec = new JsonArray();
                JsonArray names = g.has("specs") ? g.getAsJsonArray("specs") : new JsonArray();
                JsonArray values = k.getAsJsonArray("spec");
                for (int i = 0; i < names.size() && i < values.size(); i++) {
                    JsonObject sv = new JsonObject();
                    sv.addProperty("spec_name", str(names.get(i).getAsJsonObject(), "spec_name"));
                    sv.addProperty("value", values.get(i).getAsString());
                    spec.add(sv);
                }
                row.add("goods_spec", spec);
                String price = money(Double.parseDouble(str(k, "price")));
                row.add("price_interval", GoodsApi.tiers(price));
                row.add("price_tax", GoodsApi.tiers(price));
                return row;
            }
        }
        return null;
    }

    /** The seed's refund reasons (texts), numbered from 1. */
    static JsonArray refundReasons(MallState st) {
        JsonArray reasons = new JsonArray();
        for (JsonElement e : st.array("refund_reasons")) {
            JsonObject r = new JsonObject();
            r.addProperty("reason_id", String.valueOf(reasons.size() + 1));
            r.addProperty("reason_info", e.getAsString());
            reasons.add(r);
        }
        return reasons;
    }

    static String storeName(MallState st, String storeId) {
        return str(store(st, storeId), "store_name");
    }

    static String storeRongyunId(MallState st, String storeId) {
        return str(store(st, storeId), "rongyun_id");
    }

    static JsonObject store(MallState st, String storeId) {
        for (JsonElement e : st.array("stores")) {
            if (storeId.equals(str(e.getAsJsonObject(), "store_id"))) return e.getAsJsonObject();
        }
        return new JsonObject();
    }

    static String str(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    static String money(double v) {
        return String.format(Locale.ROOT, "%.2f", v);
    }

    /** A new number of n digits, unique in this state (order and pay serial numbers). */
    static String digits(MallState st, int n) {
        String id = String.valueOf(st.nextId());
        StringBuilder sb = new StringBuilder(new java.text.SimpleDateFormat("yyyyMMddHHmmss").format(new java.util.Date()));
        while (sb.length() + id.length() < n) sb.append('0');
        return sb.append(id).toString();
    }
}
