/*
 * Registers MallServer handlers for the account routes and answers them from MallState. Phone
 * captchas are kept under phone|sms_type and used up when matched; the routes cover sign-up,
 * password login and reset, user info, third-party identities looked up by bind_type|openid, and
 * chat contact lookup. Sign-up, login and binding all end in loggedIn, which opens a session and
 * returns its key with the user's fields. Captchas are printed and never put in a reply, and an
 * unbound third-party identity gets a raw reply with code 300.
 */
package mallserver;

/*
 * Stands in for the mall backend's account endpoints: SMS captcha, register, agreement page, login, password reset,
 * user centre info, third-party login/bind/register, and the IM contact lookup.
 */

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.caldara.mall.utils.UrlAddress;

import java.security.SecureRandom;

class AccountApi {

    private static final SecureRandom RANDOM = new SecureRandom();

    static void register(MallServer s) {
        s.route(UrlAddress.GETCODE, AccountApi::getCode, "phone", "sms_type");
        s.route(UrlAddress.REGISTER, AccountApi::register, "username", "password", "code", "member_type");
        s.route(UrlAddress.REGISTERPROTOCOL, AccountApi::agreement);
        s.route(UrlAddress.LOGIN, AccountApi::login, "username", "password");
        s.route(UrlAddress.FORGETPWD, AccountApi::forgetPassword, "phone", "captcha", "password", "sms_type");
        s.route(UrlAddress.USERMSG, AccountApi::userMsg, "key");
        s.route(UrlAddress.LOGIN_THIRD, AccountApi::loginThird, "bind_type", "openid", "tokens");
        s.route(UrlAddress.BIND_THIRD, AccountApi::bindThird, "username", "password", "bind_type", "openid", "tokens");
        s.route(UrlAddress.REGISTER_THIRD, AccountApi::registerThird,
                "username", "password", "code", "member_type", "bind_type", "openid", "tokens");
        s.route(UrlAddress.RyContactsInfo, AccountApi::contactsInfo);
    }

    /** sms_type "1" register, "3" reset password: the captcha goes to the phone only (its SMS is printed), never in the reply. */
    private static MallServer.Reply getCode(MallServer.Request req) {
        String phone = req.need("phone", "请输入手机号");
        String type = req.need("sms_type", "短信类型错误");
        if (!phone.matches("1\\d{10}")) throw req.fail("手机号码格式不正确");
        boolean known = req.state.users.containsKey(phone);
        if ("1".equals(type) && known) throw req.fail("该手机号已注册");
        if ("3".equals(type) && !known) throw req.fail("该手机号未注册");
        String captcha = String.format("%06d", RANDOM.nextInt(1000000));
        req.state.captchas.put(phone + "|" + type, captcha);
        System.out.println("SMS to " + phone + ": 验证码 " + captcha);
        JsonObject result = new JsonObject();
        result.addProperty("phone", phone);
        result.addProperty("sms_type", type);
        return MallServer.Reply.ok(result);
    }

    /** Checks and uses up the captcha issued for the phone and sms_type. */
    private static void useCaptcha(MallServer.Request req, String phone, String type, String captcha) {
        String issued = req.state.captchas.get(phone + "|" + type);
        if (issued == null || !issued.equals(captcha)) throw req.fail("验证码错误");
        req.state.captchas.remove(phone + "|" + type);
    }

    private static MallState.User newUser(MallServer.Request req) {
        String phone = req.need("username", "请输入手机号");
        String password = req.need("password", "请输入密码");
        if (req.state.users.containsKey(phone)) throw req.fail("该手机号已注册");
        if (password.length() < 6) throw req.fail("密码至少6位");
        useCaptcha(req, phone, "1", req.get("code"));
        return req.state.addUser(phone, password);
    }

    private static MallServer.Reply register(MallServer.Request req) {
        return loggedIn(req, newUser(req));
    }

    private static MallServer.Reply agreement(MallServer.Request req) {
        StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>用户注册协议</title></head><body><h3>用户注册协议</h3>");
        int n = 1;
        for (JsonElement p : req.state.array("agreement")) html.append("<p>").append(n++).append(". ").append(p.getAsString()).append("</p>");
        html.append("<p>客服电话：").append(req.state.seed.get("service_phone").getAsString()).append("</p></body></html>");
        return MallServer.Reply.html(html.toString());
    }

    private static MallState.User checkPassword(MallServer.Request req) {
        String username = req.need("username", "请输入账号");
        String password = req.need("password", "请输入密码");
        MallState.User u = req.state.users.get(username);
        if (u == null) throw req.fail("账号不存在");
        if (!u.password.equals(password)) throw req.fail("密码错误");
        return u;
    }

    private static MallServer.Reply login(MallServer.Request req) {
        return loggedIn(req, checkPassword(req));
    }

    /** Opens a session: the result decodes to the app's LoginCallBack. */
    private static MallServer.Reply loggedIn(MallServer.Request req, MallState.User u) {
        JsonObject result = new JsonObject();
        result.addProperty("key", req.state.login(u));
        result.addProperty("userid", String.valueOf(u.id));
        result.addProperty("username", u.username);
        result.addProperty("rongyun_id", u.rongyunId);
        result.addProperty("rongyun_token", u.rongyunToken);
        result.addProperty("member_avatar", u.avatar);
        return MallServer.Reply.ok(result).msg("登录成功");
    }

    private static MallServer.Reply forgetPassword(MallServer.Request req) {
        String phone = req.need("phone", "请输入手机号");
        String password = req.need("password", "请输入新密码");
        MallState.User u = req.state.users.get(phone);
        if (u == null) throw req.fail("该手机号未注册");
        if (password.length() < 6) throw req.fail("密码至少6位");
        useCaptcha(req, phone, req.get("sms_type"), req.get("captcha"));
        u.password = password;
        req.state.sessions.values().removeIf(s -> s == u);
        return MallServer.Reply.plain(null).msg("密码修改成功");
    }

    private static MallServer.Reply userMsg(MallServer.Request req) {
        MallState.User u = req.user();
        JsonObject result = new JsonObject();
        result.addProperty("member_name", u.memberName);
        result.addProperty("member_avatar", u.avatar);
        result.addProperty("sex", u.sex);
        result.addProperty("store_s", u.storeS);
        result.addProperty("key", req.get("key"));
        return MallServer.Reply.ok(result);
    }

    private static String third(MallServer.Request req) {
        String type = req.need("bind_type", "第三方类型错误");
        String openid = req.need("openid", "第三方授权信息错误");
        req.need("tokens", "第三方授权信息错误");
        return type + "|" + openid;
    }

    /** A bound identity logs in; an unknown one answers 300 so that the app asks to bind or register. */
    private static MallServer.Reply loginThird(MallServer.Request req) {
        MallState.User u = req.state.thirdBindings.get(third(req));
        if (u == null) {
            JsonObject r = new JsonObject();
            r.addProperty("code", 300);
            r.addProperty("msg", "请绑定手机号");
            return MallServer.Reply.raw(r);
        }
        return loggedIn(req, u);
    }

    private static MallServer.Reply bindThird(MallServer.Request req) {
        String third = third(req);
        MallState.User u = checkPassword(req);
        req.state.thirdBindings.put(third, u);
        return loggedIn(req, u);
    }

    private static MallServer.Reply registerThird(MallServer.Request req) {
        String third = third(req);
        MallState.User u = newUser(req);
        req.state.thirdBindings.put(third, u);
        return loggedIn(req, u);
    }

    /** RongIM user info for a chat id: a member or a store. Plain reply {data:{rongyun_id, name, icon}}. */
    private static MallServer.Reply contactsInfo(MallServer.Request req) {
        String id = req.get("u_id");
        JsonObject data = null;
        for (MallState.User u : req.state.users.values()) {
            if (u.rongyunId.equals(id)) data = contact(id, u.memberName, u.avatar);
        }
        for (JsonElement e : req.state.array("stores")) {
            JsonObject st = e.getAsJsonObject();
            if (st.get("rongyun_id").getAsString().equals(id)) data = contact(id, st.get("store_name").getAsString(), st.get("store_avatar").getAsString());
        }
        JsonObject reply = new JsonObject();
        reply.add("data", data);
        return MallServer.Reply.raw(reply);
    }

    private static JsonObject contact(String id, String name, String icon) {
        JsonObject o = new JsonObject();
        o.addProperty("rongyun_id", id);
        o.addProperty("name", name);
        o.addProperty("icon", icon);
        return o;
    }
}
