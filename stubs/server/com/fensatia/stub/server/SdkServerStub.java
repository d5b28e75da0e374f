/*
 * Stand-in for the SDK server (sign-in, accounts, phone and ID-card binding, billing orders,
 * anti-addiction play time, notice and game version), which the SDK reaches at
 * https://api.sdkhost.example/ and https://srvapi.example/ and which cannot be had here.
 * A plain HttpServer on 127.0.0.1 with in-memory accounts, tokens, codes and orders; start() points
 * the SDK at it through the system property "fensatia.server". Used by the tests and AppLauncher.
 */
package com.fensatia.stub.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Function;

public class SdkServerStub {
    public static final String PROPERTY = "fensatia.server";

    // game settings a test may change
    public volatile boolean refuseInit;
    public volatile int bindIdcard = 1;
    public volatile int payChange = 1;
    public volatile float payDiscount = 1f;
    public volatile boolean noticeOpen;
    public volatile int gameVersion = 100;
    public volatile int gameTime = -1;
    public volatile boolean adult = true;

    private static class Account {
        int uid;
        String uname, pwd, phone;
        int bindPhone, idCard;
    }

    private static class Order {
        String id, price, productId;
        boolean paid;
    }

    private final Gson gson = new Gson();
    private final HttpServer server;
    private final Map<String, Account> byName = new HashMap<>();
    private final Map<Integer, Account> byUid = new HashMap<>();
    private final Map<String, Account> guests = new HashMap<>();     // device_code -> guest account
    private final Map<String, Integer> tokens = new HashMap<>();     // issued token -> uid
    private final Map<String, String> codes = new HashMap<>();       // phone -> last code sent
    private final Map<String, Order> orders = new HashMap<>();
    private final Map<String, List<Map<String, String>>> requests = new HashMap<>();
    private int nextUid = 10001;
    private int nextOrder = 1;

    private SdkServerStub() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        post("sdk/init", b -> refuseInit ? answer(500, "初始化失败") : ok(initData()));
        post("sdk/active", b -> ok(null));
        post("sdk/ulogin/a", this::login);
        post("sdk/acctreg/2", this::register);
        post("sdk/qlogin", this::quickLogin);
        post("sdk/getcode/bind", this::sendCode);
        post("sdk/pbind", this::bindPhone);
        post("sdk/cbind", this::bindCard);
        post("role/report", b -> account(b) == null ? answer(401, "用户未登录") : ok(null));
        post("sdk/device/has_notice", b -> ok(map("is_open", noticeOpen ? "1" : "0", "url", "notice")));
        post("sdk/gameTime", b -> account(b) == null ? answer(401, "用户未登录")
                : ok(map("id_code", adult ? "1" : "0", "game_time", gameTime)));
        post("sdk/gameversion", b -> ok(map("game_version", gameVersion)));
        post("sdk/auth", this::auth);
        post("pay/order", this::order);
        post("pay/checkauth", this::checkAuth);
        post("pay/check", this::checkOrder);
        page("notice", q -> "<h2>游戏公告</h2><p>欢迎来到游戏，祝您游戏愉快！</p>");
        page("agreement.html", q -> "<h2>用户协议</h2><p>请您仔细阅读本协议，注册或登录即表示您同意本协议。</p>");
        page("pay/h5", this::payPage);
    }

    /** Starts on a free loopback port and points the SDK's hosts at it. */
    public static SdkServerStub start() {
        try {
            SdkServerStub stub = new SdkServerStub();
            stub.server.start();
            System.setProperty(PROPERTY, stub.url());
            return stub;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public void stop() {
        server.stop(0);
        System.clearProperty(PROPERTY);
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** The only way an order becomes paid. */
    public synchronized void markPaid(String orderId) {
        Order o = orders.get(orderId);
        if (o == null) throw new IllegalArgumentException("no order " + orderId);
        o.paid = true;
    }

    public synchronized String codeFor(String phone) {
        return codes.get(phone);
    }

    public synchronized void addAccount(String uname, String pwd) {
        newAccount(uname, pwd);
    }

    /** The request bodies received on a path such as "role/report", oldest first. */
    public synchronized List<Map<String, String>> requests(String path) {
        return new ArrayList<>(requests.getOrDefault(path, List.of()));
    }

    // ---- handlers ----

    private Map<String, Object> initData() {
        return map("switch_log", 0, "pay_change", payChange, "bind_idcard", bindIdcard,
                "pay_app_id", "fensatia-pay", "h5_url", url() + "pay/h5");
    }

    private Object login(Map<String, String> b) {
        Account a = byName.get(b.get("uname"));
        if (a == null) return answer(404, "账号不存在");
        if (!a.pwd.equals(b.get("pwd"))) return answer(401, "密码错误");
        return ok(loginData(a));
    }

    private Object register(Map<String, String> b) {
        String uname = b.get("uname"), pwd = b.get("pwd");
        if (empty(uname) || empty(pwd)) return answer(400, "账号或密码不能为空");
        if (byName.containsKey(uname)) return answer(409, "账号已存在");
        return ok(loginData(newAccount(uname, pwd)));
    }

    private Object quickLogin(Map<String, String> b) {
        String device = b.get("device_code");
        if (empty(device)) return answer(400, "设备信息缺失");
        Account a = guests.get(device);
        if (a == null) {
            a = newAccount("游客" + nextUid, UUID.randomUUID().toString());
            guests.put(device, a);
        }
        return ok(loginData(a));
    }

    private Object sendCode(Map<String, String> b) {
        String phone = b.get("phone");
        if (empty(phone)) return answer(400, "请输入手机号");
        String code = String.format("%06d", (int) (Math.random() * 1_000_000));
        codes.put(phone, code);
        // No SMS is sent: the code is only printed here and kept for codeFor(), which a test reads
        // to complete the phone binding.
        System.out.println("[SdkServerStub] SMS to " + phone + ": 验证码 " + code);
        return ok(null);
    }

    private Object bindPhone(Map<String, String> b) {
        Account a = account(b);
        if (a == null) return answer(401, "用户未登录");
        String phone = b.get("phone");
        if (phone == null || !codes.containsKey(phone) || !codes.get(phone).equals(b.get("captcha"))) {
            return answer(400, "验证码错误");
        }
        codes.remove(phone);
        a.phone = phone;
        a.bindPhone = 1;
        return answer(200, "绑定成功");
    }

    private Object bindCard(Map<String, String> b) {
        Account a = account(b);
        if (a == null) return answer(401, "用户未登录");
        String id = b.get("id_card");
        if (empty(b.get("cn_name")) || empty(id)) {
            return answer(400, "姓名或身份证号码错误");
        }
        a.idCard = 1;
        return answer(200, "实名认证成功");
    }

    private Object auth(Map<String, String> b) {
        Account a;
        String token = b.get("token");
        if (b.containsKey("game_uin")) {   // a channel login: the channel has signed the player in
            String uin = b.get("game_uin");
            if (empty(uin) || empty(b.get("appid")) || empty(token)) return answer(401, "渠道登录参数错误");
            a = byName.get("gp_" + uin);
            if (a == null) a = newAccount("gp_" + uin, UUID.randomUUID().toString());
            token = issue(a);
        } else {
            a = account(b);
            if (a == null || token == null || !Integer.valueOf(a.uid).equals(tokens.get(token))) {
                return answer(401, "登录验证失败");
            }
        }
        String partnerUid = b.containsKey("game_uin") ? b.get("game_uin") : String.valueOf(a.uid);
        return ok(map("suc", true, "uid", a.uid, "uname", a.uname, "partner_uid", partnerUid,
                "partner_uname", a.uname, "access_token", token, "ext", "",
                "bind_phone", a.bindPhone, "id_card", a.idCard));
    }

    private Object order(Map<String, String> b) {
        if (account(b) == null) return answer(401, "用户未登录");
        // Nothing here charges the player: each order is stored unpaid, and only markPaid changes
        // that, so pay/check answers 402 until a test calls it.
        Order o = new Order();
        o.id = "BZ" + System.currentTimeMillis() + String.format("%04d", nextOrder++);
        o.price = b.get("price");
        o.productId = b.get("product_id");
        orders.put(o.id, o);
        return ok(map("order_id", o.id, "pay_discount", payDiscount, "price", o.price, "product_id", o.productId));
    }

    private Object checkAuth(Map<String, String> b) {
        Account a = account(b);
        if (a == null) return answer(401, "用户未登录");
        if (a.idCard == 0) return map("code", 403, "msg", "未实名", "data", map("msg", "请先完成实名认证"));
        return ok(map("msg", "已实名"));
    }

    private Object checkOrder(Map<String, String> b) {
        Order o = orders.get(b.get("order_id"));
        if (o == null) return answer(404, "订单不存在");
        return o.paid ? answer(200, "支付成功") : answer(402, "订单未支付");
    }

    private String payPage(Map<String, String> q) {
        // The page only shows the order's number, price and state; it offers no way to pay.
        Order o = orders.get(q.get("order_id"));
        return "<h2>订单支付</h2><p>订单号：" + (o == null ? "-" : o.id) + "</p><p>金额：" + (o == null ? "-" : o.price)
                + "</p><p>" + (o != null && o.paid ? "已支付" : "未支付") + "</p>";
    }

    // ---- plumbing ----

    private Account newAccount(String uname, String pwd) {
        Account a = new Account();
        a.uid = nextUid++;
        a.uname = uname;
        a.pwd = pwd;
        byName.put(uname, a);
        byUid.put(a.uid, a);
        return a;
    }

    private Map<String, Object> loginData(Account a) {
        return map("uid", a.uid, "uname", a.uname, "token", issue(a));
    }

    private String issue(Account a) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, a.uid);
        return token;
    }

    /** The account the body's uid names, or null. */
    private Account account(Map<String, String> b) {
        try {
            return byUid.get(Integer.valueOf(b.get("uid")));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static Map<String, Object> ok(Object data) {
        Map<String, Object> m = map("code", 200, "msg", "success");
        if (data != null) m.put("data", data);
        return m;
    }

    private static Map<String, Object> answer(int code, String msg) {
        return map("code", code, "msg", msg);
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    /** A POST path: the JSON body as a flat map in, the handler's answer as JSON out. */
    private void post(String path, Function<Map<String, String>, Object> handler) {
        server.createContext("/" + path, ex -> {
            String text = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            Map<String, String> body = new LinkedHashMap<>();
            JsonElement json = text.isBlank() ? null : JsonParser.parseString(text);
            if (json != null && json.isJsonObject()) {
                for (Map.Entry<String, JsonElement> e : ((JsonObject) json).entrySet()) {
                    JsonElement v = e.getValue();
                    body.put(e.getKey(), v.isJsonNull() ? null : v.isJsonPrimitive() ? v.getAsString() : v.toString());
                }
            }
            Object answer;
            synchronized (this) {
                requests.computeIfAbsent(path, k -> new ArrayList<>()).add(body);
                answer = handler.apply(body);
            }
            send(ex, "application/json; charset=utf-8", gson.toJson(answer));
        });
    }

    /** A GET page: the query as a map in, an HTML body out. */
    private void page(String path, Function<Map<String, String>, String> body) {
        server.createContext("/" + path, ex -> {
            Map<String, String> query = new HashMap<>();
            String raw = ex.getRequestURI().getRawQuery();
            if (raw != null) {
                for (String pair : raw.split("&")) {
                    String[] kv = pair.split("=", 2);
                    query.put(kv[0], kv.length > 1 ? java.net.URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
                }
            }
            String html;
            synchronized (this) {
                html = body.apply(query);
            }
            send(ex, "text/html; charset=utf-8", "<html><head><meta charset=\"utf-8\"></head><body>" + html + "</body></html>");
        });
    }

    private static void send(HttpExchange ex, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }
}
