package mallserver;

/*
 * Stands in for the mall backend's database: the in-memory state of MallServer, seeded from seed.json
 * (class path resource mallserver/seed.json). Areas add the fields they need here.
 */

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class MallState {

    public static class User {
        public int id;
        public String username;
        public String password;
        public String memberName;
        public String avatar = "";
        /** "1" man, "2" woman */
        public String sex = "1";
        /** "1" not a certified store owner */
        public String storeS = "1";
        public String rongyunId;
        public String rongyunToken;
    }

    /** The seed data as read (categories, stores, goods, news, regions, ...): read-only by convention. */
    public final JsonObject seed;
    public final Map<String, User> users = new LinkedHashMap<>();
    /** session key -> user */
    public final Map<String, User> sessions = new HashMap<>();
    /** phone + "|" + sms_type -> the captcha last issued */
    public final Map<String, String> captchas = new HashMap<>();
    /** bind_type + "|" + openid -> user bound to that third-party identity */
    public final Map<String, User> thirdBindings = new HashMap<>();
    /** Per user id: the areas' rows (cart lines, orders, favourites, addresses), as JSON objects. */
    public final Map<Integer, List<JsonObject>> carts = new HashMap<>();
    public final Map<Integer, List<JsonObject>> orders = new HashMap<>();
    /** Favourite rows {log_id, fav_type "goods"|"store", fav_id (goods_commonid or store_id), fav_time}; MyApi lists them. */
    public final Map<Integer, List<JsonObject>> favourites = new HashMap<>();
    /** Address rows {address_id, true_name, tel_phone, province_id, city_id, area_id, area_info, address, zip_code, is_default "1"|"0"} (MyApi). */
    public final Map<Integer, List<JsonObject>> addresses = new HashMap<>();
    /** Feedback sent by FEEDBACK: {member_id, feedback_content, time} (MyApi). */
    public final List<JsonObject> feedbacks = new ArrayList<>();
    /** Payments opened by PAY: trade number -> {sn, channel, amount, paid} (OrderApi). */
    public final Map<String, JsonObject> payments = new HashMap<>();
    /** Want-to-buy posts (MiscApi): seeded, then released and deleted by users. */
    public final List<JsonObject> purchases = new ArrayList<>();
    /** Goods comments {geval_id, geval_goodsid (goods_id of the spec), geval_frommembername, geval_scores, geval_content,
     *  geval_servicecredit, geval_deliverycredit, geval_goodnum, geval_image [paths]} (GoodsApi: seeded, then COMMENTS_SUBMIT). */
    public final List<JsonObject> comments = new ArrayList<>();
    /** Uploaded and generated files served by path (MiscApi pictures). */
    public final Map<String, byte[]> files = new HashMap<>();
    private int nextId = 1000;

    private MallState(JsonObject seed) {
        this.seed = seed;
        for (JsonElement e : array("users")) {
            JsonObject o = e.getAsJsonObject();
            addUser(o.get("username").getAsString(), o.get("password").getAsString()).memberName = o.get("member_name").getAsString();
        }
    }

    static MallState seeded() {
        try (InputStreamReader in = new InputStreamReader(MallState.class.getResourceAsStream("seed.json"), StandardCharsets.UTF_8)) {
            return new MallState(new JsonParser().parse(in).getAsJsonObject());
        } catch (Exception e) {
            throw new IllegalStateException("mall server: can't read mallserver/seed.json", e);
        }
    }

    /** A seed list by name (empty when the seed has none). */
    public JsonArray array(String name) {
        return seed.has(name) ? seed.getAsJsonArray(name) : new JsonArray();
    }

    /** A new unique number (ids of users, orders, addresses, ...). */
    public int nextId() {
        return nextId++;
    }

    public User addUser(String username, String password) {
        User u = new User();
        u.id = nextId();
        u.username = username;
        u.password = password;
        u.memberName = username;
        u.rongyunId = "mall" + u.id;
        u.rongyunToken = UUID.randomUUID().toString();
        users.put(username, u);
        return u;
    }

    /** Opens a session for the user and returns its key. */
    public String login(User u) {
        String key = UUID.randomUUID().toString().replace("-", "");
        sessions.put(key, u);
        return key;
    }

    /** The user's rows in one of the per-user maps, created empty on first use. */
    public static List<JsonObject> rows(Map<Integer, List<JsonObject>> map, User u) {
        return map.computeIfAbsent(u.id, k -> new ArrayList<>());
    }
}
