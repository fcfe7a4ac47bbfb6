/*
 * Registers MallServer handlers for the personal-centre routes, each reading or changing the
 * shared MallState: order counts, avatar upload, sex and nickname, the address book, favourites,
 * feedback, security codes with the password and phone changes they allow, and the red/black
 * article list. Most handlers resolve the caller through req.user(). orderStateNumber matches the
 * posted user_id instead, and feedback, the service phone and the red/black list need no user.
 * Failures are thrown as req.fail with a message, except the red/black list, which answers in its
 * own error/result shape. Security codes are stored under username|sms_type and removed only once
 * matched.
 */
package mallserver;

/*
 * Stands in for the mall backend's personal-centre endpoints (MallServer area "my"): order counts by state, avatar
 * upload, sex and nickname, the address book, the favourites list, feedback and the service phone, the security
 * code of the account-security screens with the password and phone change it allows, and the red/black list.
 *
 * Addresses live in MallState.addresses (OrderApi's GETDEFAULTADRESS reads them), favourites in
 * MallState.favourites (added by COLLECT_ADD, listed here with the goods' and stores' seed data), uploaded avatars
 * in MallState.files (served at their URL; USERMSG answers the user's avatar). The red/black list is the seed's news
 * articles marked isReds "0" (red) or "1" (black), in the news endpoints' own reply shape.
 */

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import com.caldara.mall.utils.UrlAddress;

class MyApi {
    static final int PAGE = 20;
    static final String AVATARS = "/data/upload/avatar/";

    static void register(MallServer s) {
        s.route(UrlAddress.ORDER_STATE_NUMBER, MyApi::orderStateNumber);
        s.route(UrlAddress.USERPHOTO, MyApi::userPhoto, "key");
        s.route(UrlAddress.CHANGESEX, MyApi::change, "key", "up_w", "up_da");
        s.route(UrlAddress.ADDRESSLIST, MyApi::addressList, "key");
        s.route(UrlAddress.INCREASEADDRESS, req -> saveAddress(req, false),
                "key", "true_name", "province_id", "city_id", "area_id", "area_info", "address", "tel_phone", "zip_code", "is_default");
        s.route(UrlAddress.AMENDADDRESS, req -> saveAddress(req, true),
                "key", "address_id", "true_name", "province_id", "city_id", "area_id", "area_info", "address", "tel_phone", "zip_code", "is_default");
        s.route(UrlAddress.DELETEADDRESS, MyApi::deleteAddress, "key", "address_id");
        s.route(UrlAddress.COLLECT_LIST, MyApi::collectList, "key", "fav_type");
        s.route(UrlAddress.FEEDBACK, MyApi::feedback);
        s.route(UrlAddress.FEEDBACK_CUSTOMERSERVICE_INFO, req -> {
            JsonObject d = new JsonObject();
            d.addProperty("site_tel400", str(req.state.seed, "service_phone"));
            return MallServer.Reply.plain(d);
        });
        s.route(UrlAddress.MEMBERGETCAPTCHA, MyApi::captcha, "key", "sms_type");
        s.route(UrlAddress.CHANGEPWD, MyApi::changePassword, "key", "n_password", "captcha", "sms_type");
        s.route(UrlAddress.CHANGEPHONE, MyApi::changePhone, "key", "n_phone", "captcha", "sms_type");
        s.route(UrlAddress.HHB, MyApi::redBlack);
    }

    // ---------------------------------------------------------------- profile

    /** Counts of the user's orders by state; the app posts the user id in clear. */
    static MallServer.Reply orderStateNumber(MallServer.Request req) {
        String id = req.need("user_id", "用户不存在");
        MallState.User u = null;
        for (MallState.User x : req.state.users.values()) if (String.valueOf(x.id).equals(id)) u = x;
        if (u == null) throw req.fail("用户不存在");
        int all = 0, unpaid = 0, paid = 0, shipped = 0, noEval = 0, refund = 0;
        for (JsonObject o : MallState.rows(req.state.orders, u)) {
            String state = str(o, "order_state");
            all++;
            if (state.equals("10")) unpaid++;
            if (state.equals("20")) paid++;
            if (state.equals("30")) shipped++;
            if (state.equals("40") && "0".equals(str(o, "evaluation_time"))) noEval++;
            if (!"0".equals(str(o, "refund_state")) && !str(o, "refund_state").isEmpty()) refund++;
        }
        JsonObject d = new JsonObject();
        d.addProperty("order_stateAll", String.valueOf(all));
        d.addProperty("order_stateNew", String.valueOf(unpaid));
        d.addProperty("order_statePay", String.valueOf(paid));
        d.addProperty("order_stateSend", String.valueOf(shipped));
        d.addProperty("order_noeval", String.valueOf(noEval));
        d.addProperty("order_return", String.valueOf(refund));
        return MallServer.Reply.plain(d);
    }

    /** Stores the uploaded picture (part "pic") and makes it the user's avatar. */
    static MallServer.Reply userPhoto(MallServer.Request req) {
        MallState.User u = req.user();
        MallServer.Part pic = req.files.get("pic");
        if (pic == null || pic.bytes.length == 0) throw req.fail("请选择图片");
        String name = pic.fileName.replaceAll("[^A-Za-z0-9._-]", "");
        String path = AVATARS + u.id + "_" + req.state.nextId() + "_" + (name.isEmpty() ? "avatar.jpg" : name);
        req.state.files.put(path, pic.bytes);
        String type = name.toLowerCase(Locale.ROOT).endsWith(".png") ? "image/png" : "image/jpeg";
        req.server.route(UrlAddress.HOST + path, r -> MallServer.Reply.bytes(type, r.state.files.get(path)));
        u.avatar = UrlAddress.HOST + path;
        return MallServer.Reply.plain(null).msg("头像上传成功");
    }

    /** up_w "sex" (up_da "1" man, "2" woman) or "member_name" (up_da the new nickname). */
    static MallServer.Reply change(MallServer.Request req) {
        MallState.User u = req.user();
        String what = req.need("up_w", "修改项有误");
        String value = req.get("up_da") == null ? "" : req.get("up_da").trim();
        if (what.equals("sex")) {
            if (!value.equals("1") && !value.equals("2")) throw req.fail("性别有误");
            u.sex = value;
        } else if (what.equals("member_name")) {
            if (value.isEmpty() || value.length() > 20) throw req.fail("昵称应为1到20个字");
            u.memberName = value;
        } else {
            throw req.fail("修改项有误");
        }
        return MallServer.Reply.plain(null).msg("修改成功");
    }

    // ---------------------------------------------------------------- addresses

    static final String[] ADDRESS_FIELDS = {"true_name", "tel_phone", "province_id", "city_id", "area_id", "area_info",
            "address", "zip_code", "is_default"};

    /** The address array goes as JSON text in address_data, which the app splices into its own JSON. */
    static MallServer.Reply addressList(MallServer.Request req) {
        JsonArray list = new JsonArray();
        for (JsonObject a : MallState.rows(req.state.addresses, req.user())) list.add(a);
        JsonObject result = new JsonObject();
        result.addProperty("address_data", list.toString());
        return MallServer.Reply.ok(result);
    }

    /** Adds an address, or edits the address_id one; a default address makes the others not default. */
    static MallServer.Reply saveAddress(MallServer.Request req, boolean edit) {
        List<JsonObject> rows = MallState.rows(req.state.addresses, req.user());
        JsonObject a;
        if (edit) {
            a = address(req, rows);
        } else {
            a = new JsonObject();
            a.addProperty("address_id", String.valueOf(req.state.nextId()));
        }
        req.need("true_name", "请输入收货人名");
        String phone = req.need("tel_phone", "请输入联系方式");
        req.need("area_info", "请选择所在地区");
        req.need("address", "请输入详细信息");
        if (!phone.trim().matches("1\\d{10}")) throw req.fail("电话格式不正确");
        for (String f : ADDRESS_FIELDS) {
            String v = req.get(f) == null ? "" : req.get(f);
            a.addProperty(f, f.endsWith("_id") && !v.matches("\\d{1,9}") ? "0" : v);
        }
        if (!"1".equals(str(a, "is_default"))) a.addProperty("is_default", "0");
        if (!edit) rows.add(a);
        if ("1".equals(str(a, "is_default"))) {
            for (JsonObject o : rows) if (o != a) o.addProperty("is_default", "0");
        }
        return MallServer.Reply.plain(null).msg(edit ? "修改成功" : "添加成功");
    }

    static MallServer.Reply deleteAddress(MallServer.Request req) {
        List<JsonObject> rows = MallState.rows(req.state.addresses, req.user());
        rows.remove(address(req, rows));
        return MallServer.Reply.plain(null).msg("删除成功");
    }

    private static JsonObject address(MallServer.Request req, List<JsonObject> rows) {
        String id = req.need("address_id", "地址不存在");
        for (JsonObject a : rows) if (id.equals(str(a, "address_id"))) return a;
        throw req.fail("地址不存在");
    }

    // ---------------------------------------------------------------- favourites

    /** One page (curpage from 1) of the user's goods or store favourites, newest first, in clear. */
    static MallServer.Reply collectList(MallServer.Request req) {
        MallState.User u = req.user();
        String type = req.need("fav_type", "收藏类型有误");
        if (!type.equals("goods") && !type.equals("store")) throw req.fail("收藏类型有误");
        String page = req.get("curpage");
        int curpage = page != null && page.matches("\\d{1,6}") ? Math.max(1, Integer.parseInt(page)) : 1;
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject f : MallState.rows(req.state.favourites, u)) if (type.equals(str(f, "fav_type"))) mine.add(0, f);
        JsonArray datas = new JsonArray();
        for (int i = (curpage - 1) * PAGE; i < mine.size() && datas.size() < PAGE; i++) {
            JsonObject f = mine.get(i);
            JsonObject d = new JsonObject();
            d.addProperty("log_id", str(f, "log_id"));
            if (type.equals("goods")) {
                JsonObject g = find(req.state.array("goods"), str(f, "fav_id"), "goods_commonid", "goods_id");
                d.addProperty("fav_id", str(f, "fav_id"));
                d.addProperty("goods_name", str(g, "goods_name"));
                d.addProperty("goods_image", url(str(g, "goods_image")));
                d.addProperty("price_interval", priceInterval(g));
                // "1" on sale (label hidden), "0" off the shelf
                d.addProperty("goods_state", g.size() == 0 ? "0" : str(g, "goods_state").isEmpty() ? "1" : str(g, "goods_state"));
            } else {
                JsonObject st = find(req.state.array("stores"), str(f, "fav_id"), "store_id");
                int newGoods = 0;
                for (JsonElement e : req.state.array("goods")) {
                    if (str(e.getAsJsonObject(), "store_id").equals(str(f, "fav_id"))) newGoods++;
                }
                d.addProperty("store_id", str(f, "fav_id"));
                d.addProperty("store_name", str(st, "store_name"));
                d.addProperty("store_avatar", url(str(st, "store_avatar")));
                d.addProperty("store_newgoods_num", String.valueOf(newGoods));
            }
            datas.add(d);
        }
        return MallServer.Reply.plain(datas);
    }

    /** "￥low-high" over the prices of the goods' specs (skus), or "￥price" when they agree. */
    private static String priceInterval(JsonObject g) {
        double low = Double.MAX_VALUE, high = -1;
        if (g.has("skus")) {
            for (JsonElement e : g.getAsJsonArray("skus")) {
                String p = str(e.getAsJsonObject(), "price");
                if (!p.matches("\\d+(\\.\\d+)?")) continue;
                low = Math.min(low, Double.parseDouble(p));
                high = Math.max(high, Double.parseDouble(p));
            }
        }
        if (high < 0) return "";
        String l = String.format(Locale.ROOT, "%.2f", low), h = String.format(Locale.ROOT, "%.2f", high);
        return l.equals(h) ? "￥" + l : "￥" + l + "-" + h;
    }

    // ---------------------------------------------------------------- settings

    static MallServer.Reply feedback(MallServer.Request req) {
        String content = req.get("feedback_content");
        if (content == null || content.trim().isEmpty()) throw req.fail("请输入内容再提交，谢谢");
        if (content.length() > 200) throw req.fail("内容不能超过200字");
        JsonObject f = new JsonObject();
        f.addProperty("member_id", req.get("member_id") == null ? "" : req.get("member_id"));
        f.addProperty("feedback_content", content);
        f.addProperty("time", String.valueOf(System.currentTimeMillis() / 1000));
        req.state.feedbacks.add(f);
        return MallServer.Reply.plain(null).msg("提交成功");
    }

    /** A security code for sms_type "5" (password) or "4" (phone), sent to the user's phone only; checked when used. */
    static MallServer.Reply captcha(MallServer.Request req) {
        MallState.User u = req.user();
        String type = req.need("sms_type", "短信类型有误");
        if (!type.equals("4") && !type.equals("5")) throw req.fail("短信类型有误");
        String code = String.format(Locale.ROOT, "%06d", (int) (Math.random() * 1_000_000));
        req.state.captchas.put(u.username + "|" + type, code);
        System.out.println("SMS to " + u.username + ": 验证码 " + code);
        return MallServer.Reply.plain(new JsonObject()).msg("验证码已发送");
    }

    private static void useCaptcha(MallServer.Request req, MallState.User u, String type) {
        String issued = req.state.captchas.get(u.username + "|" + type);
        if (issued == null || !issued.equals(req.get("captcha"))) throw req.fail("验证码有误");
        req.state.captchas.remove(u.username + "|" + type);
    }

    /** Sets the new password and ends the user's sessions. */
    static MallServer.Reply changePassword(MallServer.Request req) {
        MallState.User u = req.user();
        String pwd = req.need("n_password", "请输入新密码");
        if (pwd.length() < 6 || pwd.contains(" ") || pwd.matches("\\d+")) throw req.fail("密码至少6位，不能含空格或为纯数字");
        useCaptcha(req, u, "5");
        u.password = pwd;
        req.state.sessions.values().removeIf(x -> x == u);
        return MallServer.Reply.plain(null).msg("密码修改成功");
    }

    /** The new phone becomes the account name used to log in. */
    static MallServer.Reply changePhone(MallServer.Request req) {
        MallState.User u = req.user();
        String phone = req.need("n_phone", "请输入新手机号");
        if (!phone.matches("1\\d{10}")) throw req.fail("手机号格式不正确");
        if (req.state.users.containsKey(phone)) throw req.fail("该手机号已注册");
        useCaptcha(req, u, "4");
        req.state.users.remove(u.username);
        u.username = phone;
        req.state.users.put(phone, u);
        return MallServer.Reply.plain(null).msg("手机号修改成功");
    }

    // ---------------------------------------------------------------- red/black list

    /** Page pageNum (from 0) of PageSize articles of the red ("0") or black ("1") list. */
    static MallServer.Reply redBlack(MallServer.Request req) {
        String reds = req.get("isReds");
        String pageNum = req.get("pageNum"), pageSize = req.get("PageSize");
        JsonObject body = new JsonObject();
        if (reds == null || pageNum == null || !pageNum.matches("\\d{1,6}") || pageSize == null || !pageSize.matches("\\d{1,4}")) {
            body.addProperty("error", true);
            body.addProperty("errorMsg", "参数有误");
            return MallServer.Reply.raw(body);
        }
        int size = Math.max(1, Integer.parseInt(pageSize)), skip = Integer.parseInt(pageNum) * size;
        JsonArray data = new JsonArray();
        for (JsonObject a : articles(req.state)) {
            if (!reds.equals(str(a, "isReds"))) continue;
            if (skip > 0) { skip--; continue; }
            if (data.size() >= size) break;
            JsonObject d = new JsonObject();
            d.addProperty("articleId", a.get("articleId").getAsInt());
            d.addProperty("title", str(a, "title"));
            d.addProperty("lastUpdateTime", str(a, a.has("lastUpdateTime") ? "lastUpdateTime" : "time"));
            if (a.has("cover") && a.get("cover").isJsonArray() && a.getAsJsonArray("cover").size() > 0) {
                d.addProperty("cover", a.getAsJsonArray("cover").get(0).getAsJsonObject().get("url").getAsString());
            }
            data.add(d);
        }
        JsonObject result = new JsonObject();
        result.add("data", data);
        body.addProperty("error", false);
        body.addProperty("errorMsg", "");
        body.add("result", result);
        return MallServer.Reply.raw(body);
    }

    // ---------------------------------------------------------------- helpers

    /** The seed's news articles; those with isReds "0" or "1" are on the red or black list. */
    private static List<JsonObject> articles(MallState state) {
        List<JsonObject> list = new ArrayList<>();
        for (String section : new String[]{"news_articles", "news"}) {
            for (JsonElement e : state.array(section)) list.add(e.getAsJsonObject());
        }
        return list;
    }

    /** The first row whose one of the fields equals value; an empty object when none does. */
    private static JsonObject find(JsonArray rows, String value, String... fields) {
        for (JsonElement e : rows) {
            JsonObject o = e.getAsJsonObject();
            for (String f : fields) if (!value.isEmpty() && value.equals(str(o, f))) return o;
        }
        return new JsonObject();
    }

    private static String url(String path) {
        return path.isEmpty() || path.startsWith("http") ? path : UrlAddress.HOST + path;
    }

    static String str(JsonObject o, String name) {
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : "";
    }
}
