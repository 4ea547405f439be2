/*
 * Stands in for the park's HTTP API server (and its web home page, stubs/server/home/), which cannot
 * be reached here. In-memory state seeded from stubs/server/seed.json; answers {status, msg, data}
 * computed from it and the request.
 */
package parkserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadLocalRandom;

public final class ParkServer {

    private static final String STARTED = "parkserver.started";
    private static final String FAIL = "parkserver.fail";
    private static final Gson GSON = new Gson();
    private static final File DIR = new File(System.getProperty("user.dir"), "stubs/server");
    private static JsonObject db;
    /** user_id -> deleted notices, as "type:id" (type "1" system, "2" order). */
    private static final Map<String, Set<String>> deleted = new HashMap<>();

    private ParkServer() {
    }

    /** Starts the server once per JVM (the flag is a System property, shared by all class loaders). */
    public static void start() {
        synchronized (System.getProperties()) {
            if (System.getProperty(STARTED) != null) {
                return;
            }
            try {
                db = JsonParser.parseString(new String(Files.readAllBytes(new File(DIR, "seed.json").toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
                HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("park-server.example"), 80), 0);
                server.createContext("/", ParkServer::handle);
                server.setExecutor(Executors.newFixedThreadPool(4, r -> {
                    Thread t = new Thread(r, "park-server");
                    t.setDaemon(true);
                    return t;
                }));
                server.start();
                System.setProperty(STARTED, "true");
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }

    /**
     * For a test: from now on the API answers every POST with this HTTP status and an HTML error page, or,
     * for 0, drops the connection unanswered; null restores it. A System property, as the start flag is.
     */
    public static void fail(Integer status) {
        if (status == null) {
            System.clearProperty(FAIL);
        } else {
            System.setProperty(FAIL, String.valueOf(status));
        }
    }

    /** GET home/...: the web home page's files; POST: the API. */
    private static void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring(1);
        String fail = System.getProperty(FAIL);
        if (fail != null && ex.getRequestMethod().equals("POST")) {
            if (fail.equals("0")) {
                ex.close();
                return;
            }
            byte[] page = ("<html><body><h1>" + fail + " Server Error</h1></body></html>").getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "text/html;charset=UTF-8");
            ex.sendResponseHeaders(Integer.parseInt(fail), page.length);
            ex.getResponseBody().write(page);
            ex.close();
            return;
        }
        String type = "application/json;charset=UTF-8";
        byte[] out;
        int code = 200;
        try {
            if (ex.getRequestMethod().equals("GET")) {
                File file = new File(DIR, path);
                if (path.startsWith("home/") && file.isFile()) {
                    type = path.endsWith(".html") ? "text/html;charset=UTF-8" : "image/png";
                    out = Files.readAllBytes(file.toPath());
                } else {
                    code = 404;
                    out = "Not Found".getBytes(StandardCharsets.UTF_8);
                }
            } else {
                String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                synchronized (ParkServer.class) {
                    out = GSON.toJson(answer(path, body)).getBytes(StandardCharsets.UTF_8);
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            code = 500;
            out = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    /** A refusal: answered with status 1 and this reason. */
    private static final class Refused extends RuntimeException {
        Refused(String reason) {
            super(reason);
        }
    }

    private static JsonObject answer(String path, String body) {
        JsonObject res = new JsonObject();
        try {
            JsonObject q = JsonParser.parseString(body).getAsJsonObject();
            JsonObject auth = q.getAsJsonObject("auth");
            if (auth == null || !md5(str(auth, "code") + str(auth, "key") + str(auth, "timestamp")).equals(str(auth, "sign"))) {
                throw new Refused("签名错误");
            }
            JsonElement data = call(path, q);
            res.addProperty("status", 0);
            res.addProperty("msg", "请求成功");
            res.add("data", data);
        } catch (Refused e) {
            res.addProperty("status", 1);
            res.addProperty("msg", e.getMessage());
        } catch (JsonParseException | IllegalStateException | ClassCastException e) {
            res.addProperty("status", 1);
            res.addProperty("msg", "参数格式错误");
        }
        return res;
    }

    private static JsonElement call(String path, JsonObject q) {
        switch (path) {
            case "dbh-manager/api/sendMsg/send": {
                need(q, "phone", "手机号不能为空");
                return obj("code", String.format("%06d", ThreadLocalRandom.current().nextInt(1_000_000)));
            }
            case "api/user/register": {
                String phone = need(q, "phone", "手机号不能为空");
                String passwd = need(q, "passwd", "密码不能为空");
                if (find("users", "phone", phone) != null) {
                    throw new Refused("该手机号已注册");
                }
                int id = nextId("users", "user_id");
                JsonObject u = obj("user_id", id);
                u.addProperty("uid", "u" + id);
                u.addProperty("phone", phone);
                u.addProperty("passwd", passwd);
                u.addProperty("real_name", "");
                list("users").add(u);
                return obj("user_id", id);
            }
            case "api/user/login": {
                JsonObject u = find("users", "phone", str(q, "phone"));
                if (u == null) {
                    throw new Refused("该手机号未注册");
                }
                if (!str(u, "passwd").equals(str(q, "passwd"))) {
                    throw new Refused("密码错误");
                }
                JsonObject d = obj("user_id", u.get("user_id"));
                d.add("uid", u.get("uid"));
                d.addProperty("auth_state", accepted("companyAuths", str(u, "user_id"), "company_id", null) ? 1 : 0);
                return d;
            }
            case "api/user/updatePwd": {
                JsonObject u = find("users", "phone", str(q, "phone"));
                if (u == null) {
                    throw new Refused("该手机号未注册");
                }
                u.addProperty("passwd", need(q, "passwd", "密码不能为空"));
                return JsonNull.INSTANCE;
            }
            case "api/user/updateUserTargetId":
                user(q, "user_id").addProperty("target_id", str(q, "company_id"));
                return JsonNull.INSTANCE;
            case "api/user/getUserDetail": {
                JsonObject u = user(q, "user_id");
                JsonObject d = obj("user_id", u.get("user_id"));
                d.add("phone", u.get("phone"));
                d.add("real_name", u.get("real_name"));
                return d;
            }
            case "api/user/perfectInfo":
                user(q, "user_id").addProperty("real_name", need(q, "real_name", "姓名不能为空"));
                return JsonNull.INSTANCE;
            case "api/user/getUserAuthCompany":
                return joined("companyAuths", "companies", "company_id", user(q, "user_id"));
            case "api/user/submitAuthInfo":
                return apply("companyAuths", str(user(q, "user_id"), "user_id"), entity("companies", "company_id", str(q, "company_id"), "公司不存在"));
            case "api/user/findCompanyByEmail": {
                JsonObject c = find("companies", "company_email", str(q, "company_email"));
                if (c == null) {
                    throw new Refused("未找到该邮箱对应的公司");
                }
                return apply("companyAuths", str(user(q, "user_id"), "user_id"), c);
            }
            case "api/user/exitCompany":
                return remove("companyAuths", str(q, "user_id"), "company_id", str(q, "company_id"), "您未加入该公司");
            case "api/company/findCompany":
                return page(search("companies", "company_name", str(q, "companyName")), q);
            case "api/store/login": {
                JsonObject u = find("users", "phone", str(q, "phone"));
                if (u == null || !str(u, "passwd").equals(str(q, "passwd"))) {
                    throw new Refused("账号或密码错误");
                }
                JsonArray stores = new JsonArray();
                for (JsonElement e : joined("storeAuths", "stores", "store_id", u)) {
                    if ("1".equals(str(e.getAsJsonObject(), "auth_state"))) {
                        e.getAsJsonObject().add("userid", u.get("user_id"));
                        stores.add(e);
                    }
                }
                return stores;
            }
            case "api/store/findStore":
                return page(search("stores", "store_name", str(q, "store_name")), q);
            case "api/store/submitStoreAuthInfo":
                return apply("storeAuths", str(user(q, "user_id"), "user_id"), entity("stores", "store_id", str(q, "store_id"), "店铺不存在"));
            case "api/store/getUserAuthStore":
                return joined("storeAuths", "stores", "store_id", user(q, "user_id"));
            case "api/store/exitStore":
                return remove("storeAuths", str(q, "user_id"), "store_id", str(q, "store_id"), "您未认证该店铺");
            case "api/house/findHouse": {
                JsonArray found = new JsonArray();
                for (JsonElement e : list("plates")) {
                    JsonObject p = e.getAsJsonObject();
                    if ((str(p, "block_name") + str(p, "block_cell") + str(p, "plate_name")).contains(str(q, "plate_name"))) {
                        found.add(p);
                    }
                }
                return found;
            }
            case "api/house/submitHouseAuthInfo":
                return apply("houseAuths", str(user(q, "user_id"), "user_id"), entity("plates", "plate_id", str(q, "plate_id"), "门牌不存在"));
            case "api/house/getUserAuthHouse":
                return joined("houseAuths", "plates", "plate_id", user(q, "user_id"));
            case "api/house/exitHouse":
                return remove("houseAuths", str(q, "user_id"), "plate_id", str(q, "plate_id"), "您未认证该住宅");
            case "dbh-manager/api/device/getSdkKeys": {
                String companyId = str(q, "company_id");
                if (!accepted("companyAuths", str(user(q, "user_id"), "user_id"), "company_id", companyId)) {
                    throw new Refused("您还未通过该公司认证，无法使用门禁");
                }
                JsonArray blocks = new JsonArray();
                for (JsonElement e : list("blocks")) {
                    JsonObject b = e.getAsJsonObject().deepCopy();
                    if (str(b, "company_id").equals(companyId)) {
                        b.remove("company_id");
                        blocks.add(b);
                    }
                }
                JsonObject d = new JsonObject();
                d.add("blockList", blocks);
                JsonElement keys = db.getAsJsonObject("sdkKeys").get(companyId);
                d.add("sdkKeys", keys == null ? new JsonArray() : keys);
                return d;
            }
            case "api/user/addOwnerQrCode": {
                JsonObject u = find("users", "uid", str(q, "lingLingId"));
                if (u == null) {
                    throw new Refused("用户不存在");
                }
                JsonObject block = find("blocks", "block_id", str(q, "block_Id"));
                if (block == null || !str(block, "company_id").equals(str(q, "company_id"))) {
                    throw new Refused("楼栋不存在");
                }
                if (!block.getAsJsonArray("floors").contains(new JsonPrimitive(str(q, "floor")))) {
                    throw new Refused("该楼栋没有此楼层");
                }
                long minutes = q.has("endTime") ? q.get("endTime").getAsLong() : 1;
                StringBuilder keys = new StringBuilder();
                for (JsonElement k : q.getAsJsonArray("sdkKeys")) {
                    keys.append(keys.length() == 0 ? "" : ",").append(k.getAsString());
                }
                return new JsonPrimitive("user=" + str(u, "uid") + ";block=" + str(block, "block_id") + ";floor=" + str(q, "floor")
                        + ";keys=" + keys + ";times=" + str(q, "effecNumber")
                        + ";expires=" + (System.currentTimeMillis() + minutes * 60_000L));
            }
            case "api/information/newNoticeList": {
                String userId = str(user(q, "user_id"), "user_id");
                JsonObject d = new JsonObject();
                d.add("systemNoticeList", notices("systemNotices", "1", userId));
                d.add("orderNoticeList", notices("orderNotices", "2", userId));
                return d;
            }
            case "api/information/delNotice": {
                String userId = str(user(q, "userId"), "user_id");
                String type = str(q, "type");
                JsonArray shown = "1".equals(type) ? notices("systemNotices", type, userId)
                        : "2".equals(type) ? notices("orderNotices", type, userId) : null;
                if (shown == null) {
                    throw new Refused("消息类型错误");
                }
                Set<String> gone = deleted.computeIfAbsent(userId, k -> new HashSet<>());
                boolean all = "1".equals(str(q, "isAll"));
                boolean found = false;
                for (JsonElement e : shown) {
                    String id = str(e.getAsJsonObject(), "id");
                    if (all || id.equals(str(q, "id"))) {
                        gone.add(type + ":" + id);
                        found = true;
                    }
                }
                if (!found && !all) {
                    throw new Refused("消息不存在");
                }
                return JsonNull.INSTANCE;
            }
            case "api/visitors/visitorsList": {
                String userId = str(user(q, "user_id"), "user_id");
                JsonArray mine = new JsonArray();
                for (JsonElement e : list("visitors")) {
                    if (str(e.getAsJsonObject(), "user_id").equals(userId)) {
                        mine.add(e);
                    }
                }
                return mine;
            }
            case "api/app/update":
                return db.get("app");
            default:
                throw new Refused("接口不存在");
        }
    }

    // ---- state helpers ----

    private static JsonArray list(String name) {
        return db.getAsJsonArray(name);
    }

    /** A value as text; a missing value, JSON null and the text "null" (a null field in the app's beans) read "". */
    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        String s = e == null || e.isJsonNull() ? "" : e.getAsString();
        return "null".equals(s) ? "" : s.trim();
    }

    private static String need(JsonObject q, String key, String reason) {
        String s = str(q, key);
        if (s.isEmpty()) {
            throw new Refused(reason);
        }
        return s;
    }

    private static JsonObject obj(String key, Object value) {
        JsonObject o = new JsonObject();
        o.add(key, value instanceof JsonElement ? (JsonElement) value
                : value instanceof Number ? new JsonPrimitive((Number) value) : new JsonPrimitive(String.valueOf(value)));
        return o;
    }

    private static JsonObject find(String name, String key, String value) {
        for (JsonElement e : list(name)) {
            if (!value.isEmpty() && str(e.getAsJsonObject(), key).equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject entity(String name, String key, String value, String reason) {
        JsonObject o = find(name, key, value);
        if (o == null) {
            throw new Refused(reason);
        }
        return o;
    }

    private static JsonObject user(JsonObject q, String key) {
        return entity("users", "user_id", str(q, key), "用户不存在");
    }

    private static int nextId(String name, String key) {
        int max = 0;
        for (JsonElement e : list(name)) {
            max = Math.max(max, e.getAsJsonObject().get(key).getAsInt());
        }
        return max + 1;
    }

    /** Whether the user is accepted (auth_state "1") by that one (or, with id null, by any) entity. */
    private static boolean accepted(String auths, String userId, String key, String id) {
        for (JsonElement e : list(auths)) {
            JsonObject a = e.getAsJsonObject();
            if (str(a, "user_id").equals(userId) && (id == null || str(a, key).equals(id)) && "1".equals(str(a, "auth_state"))) {
                return true;
            }
        }
        return false;
    }

    /** The user's requests in auths, each as a copy of its entity plus auth_state and auth_state_name. */
    private static JsonArray joined(String auths, String entities, String key, JsonObject user) {
        JsonArray out = new JsonArray();
        for (JsonElement e : list(auths)) {
            JsonObject a = e.getAsJsonObject();
            if (str(a, "user_id").equals(str(user, "user_id"))) {
                JsonObject o = find(entities, key, str(a, key)).deepCopy();
                String state = str(a, "auth_state");
                o.addProperty("auth_state", state);
                o.addProperty("auth_state_name", "1".equals(state) ? "已认证" : "2".equals(state) ? "已拒绝" : "审核中");
                out.add(o);
            }
        }
        return out;
    }

    /** A new pending request (auth_state "0") of the user for the entity; refused when one exists. */
    private static JsonElement apply(String auths, String userId, JsonObject entity) {
        String key = auths.equals("companyAuths") ? "company_id" : auths.equals("storeAuths") ? "store_id" : "plate_id";
        for (JsonElement e : list(auths)) {
            JsonObject a = e.getAsJsonObject();
            if (str(a, "user_id").equals(userId) && str(a, key).equals(str(entity, key))) {
                throw new Refused("1".equals(str(a, "auth_state")) ? "您已通过认证，无需重复申请" : "您已提交过申请，请等待审核");
            }
        }
        JsonObject a = obj("user_id", Integer.valueOf(userId));
        a.add(key, entity.get(key));
        a.addProperty("auth_state", "0");
        list(auths).add(a);
        return JsonNull.INSTANCE;
    }

    /** Removes the user's request for that id, or all of the user's when id is empty; refused when none. */
    private static JsonElement remove(String auths, String userId, String key, String id, String reason) {
        boolean removed = false;
        for (Iterator<JsonElement> it = list(auths).iterator(); it.hasNext(); ) {
            JsonObject a = it.next().getAsJsonObject();
            if (str(a, "user_id").equals(userId) && (id.isEmpty() || str(a, key).equals(id))) {
                it.remove();
                removed = true;
            }
        }
        if (!removed) {
            throw new Refused(reason);
        }
        return JsonNull.INSTANCE;
    }

    /** The entries whose key contains the text (all when the text is empty). */
    private static JsonArray search(String name, String key, String text) {
        JsonArray found = new JsonArray();
        for (JsonElement e : list(name)) {
            if (str(e.getAsJsonObject(), key).contains(text)) {
                found.add(e);
            }
        }
        return found;
    }

    /** One page (currPage from 1, pageSize) of the list: count, totalPages, dataList. */
    private static JsonObject page(JsonArray all, JsonObject q) {
        int size = Math.max(1, number(str(q, "pageSize"), 10));
        int page = Math.max(1, number(str(q, "currPage"), 1));
        JsonArray items = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) {
            items.add(all.get(i));
        }
        JsonObject d = obj("count", all.size());
        d.addProperty("totalPages", (all.size() + size - 1) / size);
        d.add("dataList", items);
        return d;
    }

    private static int number(String s, int otherwise) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    private static JsonArray notices(String name, String type, String userId) {
        Set<String> gone = deleted.getOrDefault(userId, new HashSet<>());
        JsonArray out = new JsonArray();
        for (JsonElement e : list(name)) {
            if (!gone.contains(type + ":" + str(e.getAsJsonObject(), "id"))) {
                out.add(e);
            }
        }
        return out;
    }

    private static String md5(String text) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, d));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
