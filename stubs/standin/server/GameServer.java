// Stands in for the game's backend (the API host of APIService.kt and HabityApiService.kt, plus the
// policy/privacy pages and uploaded files). A plain stand-in: a small HTTP server on 127.0.0.1 that
// reads requests with the app's own EncryptUtil, keeps what it is sent and answers from that.
package standin.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lanrorex.basebiz.utils.EncryptUtil;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The game's server. Answers are the envelope {"code":0,"message":"","data":...}; an encrypted
 * request (body "params=<hex>", type 1 or 2) gets its answer encrypted with the same type as
 * {"code":"<hex>"}. Code -1001 means the login token is unknown.
 */
public class GameServer {
    public static final int CODE_OK = 0;
    public static final int CODE_ERROR = -1;
    public static final int CODE_TOKEN_INVALID = -1001;

    /** Seconds before another SMS code may be sent to the same number. */
    private static final int SMS_INTERVAL = 60;
    /** How long the server's location stays valid on the device (ms). */
    private static final long LOCATION_CACHE_TIME = 30 * 60 * 1000L;
    /** Coins granted by each reward endpoint. */
    private static final int REWARD_VALUE = 10;

    private static final Gson GSON = new Gson();

    /** Every request received, oldest first. */
    public final List<Received> requests = new CopyOnWriteArrayList<>();
    /** Accounts by uid. */
    public final Map<String, Account> accounts = new ConcurrentHashMap<>();
    /** Login token -> uid. */
    public final Map<String, String> tokens = new ConcurrentHashMap<>();
    /** Last SMS code sent to each mobile number. */
    public final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    public final List<Feedback> feedback = new CopyOnWriteArrayList<>();
    public final List<Upload> uploads = new CopyOnWriteArrayList<>();
    /** Online seconds reported per uid, summed. */
    public final Map<String, Integer> onlineSeconds = new ConcurrentHashMap<>();
    /** Params of each ad report (advtype, position, type, errorcode, uid). */
    public final List<JsonObject> adReports = new CopyOnWriteArrayList<>();
    /** Coins granted per uid by the reward endpoints. */
    public final Map<String, Integer> rewards = new ConcurrentHashMap<>();
    /** System messages, oldest first. */
    public final List<Message> messages = new CopyOnWriteArrayList<>();

    private final Map<String, Long> smsSentAt = new HashMap<>();
    private final Set<String> videoShownUids = new HashSet<>();
    private final Map<String, Failure> failures = new HashMap<>();
    private final JsonObject cloud = new JsonObject();
    private int latestVersionCode;
    private JsonObject latestVersion;
    private long nextId = 1;

    private HttpServer server;

    private GameServer() {
        setCloudFlag("qyc_review", false);
        setCloudFlag("hot_update", true);
        setCloudFlag("ad_splash_screen", true);
        setCloudFlag("ad_splash_foreground_screen", false);
        setCloudFlag("handle_exp", false);
        setCloudValue("ad_config", "splash_timeout", 5);
        setCloudValue("ad_config", "gdtAppId", "");
        setCloudValue("ad_config", "show_banner", true);
        setCloudValue("ad_config", "show_information_flow", true);
        setCloudValue("app_config", "banner_style", 1);
    }

    /**
     * Starts a server on 127.0.0.1; port 0 takes any free port.
     */
    public static GameServer start(int port) throws IOException {
        GameServer gameServer = new GameServer();
        gameServer.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        gameServer.server.createContext("/", gameServer::serve);
        gameServer.server.start();
        return gameServer;
    }

    /**
     * The host to give HabityApiUrl.setHost, ending in "/".
     */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    // ===== State a test or the start sets =====

    /**
     * Adds a system message for every user; returns its id.
     */
    public synchronized long addMessage(String title, String content, String url) {
        Message message = new Message(nextId++, title, content, url);
        messages.add(message);
        return message.id;
    }

    /**
     * The newest app version: apps with a lower appverint are offered it (upType 1 forces it).
     */
    public synchronized void setLatestVersion(int versionCode, String versionName, int upType, String desc,
                                              String downAddress) {
        latestVersionCode = versionCode;
        latestVersion = new JsonObject();
        latestVersion.addProperty("desc", desc);
        latestVersion.addProperty("down_address", downAddress);
        latestVersion.addProperty("up_type", upType);
        latestVersion.addProperty("up_version", versionName);
    }

    /**
     * A cloud-control switch (type 1), e.g. "qyc_review", "hot_update", "ad_splash_screen".
     */
    public synchronized void setCloudFlag(String key, boolean value) {
        JsonObject entry = new JsonObject();
        entry.addProperty("type", 1);
        entry.addProperty("value", value);
        cloud.add(key, entry);
    }

    /**
     * A value inside a type 2 cloud-control entry, e.g. ("ad_config", "splash_timeout", 3).
     */
    public synchronized void setCloudValue(String key, String name, Object value) {
        JsonObject entry = cloud.getAsJsonObject(key);
        if (entry == null) {
            entry = new JsonObject();
            entry.addProperty("type", 2);
            entry.add("value", new JsonObject());
            cloud.add(key, entry);
        }
        entry.getAsJsonObject("value").add(name, GSON.toJsonTree(value));
    }

    /**
     * The next times requests to path (e.g. "api/app/cloud") get this HTTP status.
     */
    public synchronized void failNextHttp(String path, int times, int httpStatus) {
        failures.put(path, new Failure(times, httpStatus, 0, null));
    }

    /**
     * The next times requests to path get this error code (e.g. -20303, -1001) in the envelope.
     */
    public synchronized void failNextCode(String path, int times, int code, String message) {
        failures.put(path, new Failure(times, 200, code, message));
    }

    // ===== HTTP =====

    private void serve(HttpExchange exchange) throws IOException {
        try {
            byte[] body = readAll(exchange.getRequestBody());
            synchronized (this) {
                handle(exchange, body);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    private void handle(HttpExchange exchange, byte[] body) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
        String query = exchange.getRequestURI().getRawQuery();
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        String token = exchange.getRequestHeaders().getFirst("token");

        // Params: the query string, then the body (form "params=<hex>", JSON or multipart).
        JsonObject params = parseQuery(query);
        int encryptType = 0;
        MultipartFile file = null;
        String text = new String(body, StandardCharsets.UTF_8);
        if (contentType != null && contentType.startsWith("multipart/form-data")) {
            file = parseMultipart(body, contentType);
        } else if (text.startsWith("params=")) {
            String hex = text.substring("params=".length()).trim();
            for (int type = 1; type <= 2 && encryptType == 0; type++) {
                JsonObject decoded = decrypt(type, hex);
                if (decoded != null) {
                    encryptType = type;
                    merge(params, decoded);
                }
            }
            if (encryptType == 0) {
                send(exchange, 400, "text/plain; charset=utf-8", "bad params".getBytes(StandardCharsets.UTF_8));
                return;
            }
        } else if (!text.trim().isEmpty()) {
            JsonElement json = parseJson(text);
            if (json != null && json.isJsonObject()) {
                merge(params, json.getAsJsonObject());
            }
        }
        requests.add(new Received(exchange.getRequestMethod(), path, params, encryptType));

        Failure failure = failures.get(path);
        if (failure != null) {
            if (--failure.times <= 0) {
                failures.remove(path);
            }
            if (failure.httpStatus != 200) {
                // With a body, as a real server's error page: the app must close it before a retry.
                send(exchange, failure.httpStatus, "text/plain; charset=utf-8",
                        ("HTTP " + failure.httpStatus).getBytes(StandardCharsets.UTF_8));
            } else {
                answer(exchange, encryptType, failure.code, failure.message, null);
            }
            return;
        }

        if (path.startsWith("page/")) {
            servePage(exchange, path, str(params, "lang"));
            return;
        }
        if (path.startsWith("files/")) {
            serveFile(exchange, path);
            return;
        }
        if (path.equals("api/file/upload")) {
            upload(exchange, token, file);
            return;
        }
        Object data;
        switch (path) {
            case "api/sms/send":
                data = sendSms(exchange, params, encryptType);
                break;
            case "api/account/login/mobile":
                data = loginMobile(exchange, params, encryptType);
                break;
            case "api/account/login/qtt":
                data = loginQtt(params);
                break;
            case "api/account/login/auto":
                data = accountOf(params);
                if (data != null) {
                    ((Account) data).first_login = "0";
                }
                break;
            case "api/account/login/visitor":
                data = loginVisitor(params);
                break;
            case "api/account/login/onekey":
                data = loginOneKey(params);
                break;
            case "api/account/bind/mobile":
                data = bindMobile(exchange, params, encryptType);
                break;
            case "api/account/exist":
                data = accountExist(params);
                break;
            case "api/app/start":
                data = new JsonObject();
                break;
            case "api/tool/location":
                data = location();
                break;
            case "api/app/cloud":
                data = cloudControl();
                break;
            case "api/user/online":
                data = onlineTime(params);
                break;
            case "api/ad/report":
                data = adReport(params);
                break;
            case "api/reward/deep/inspire":
            case "api/reward/deep/video":
            case "api/reward/super/video":
            case "api/reward/menus/video":
            case "api/reward/menus/pullalive":
                data = reward(params);
                break;
            case "api/ad/video/show":
                data = videoShown(params);
                break;
            case "api/instation/list":
                data = messageList();
                break;
            case "api/app/update":
                data = update(params);
                break;
            case "api/feedback/insert":
                data = insertFeedback(params);
                break;
            default:
                send(exchange, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
                return;
        }
        if (data == null) {
            // Only the account paths answer null: the token named no account.
            answer(exchange, encryptType, CODE_TOKEN_INVALID, "登录已失效，请重新登录", null);
        } else if (!(data instanceof Answered)) {
            answer(exchange, encryptType, CODE_OK, "", data);
        }
    }

    // ===== Accounts =====

    private Object sendSms(HttpExchange exchange, JsonObject params, int encryptType) throws IOException {
        String mobile = str(params, "mobile");
        if (mobile == null || mobile.length() != 11) {
            return error(exchange, encryptType, "手机号格式错误", null);
        }
        long now = System.currentTimeMillis();
        Long sentAt = smsSentAt.get(mobile);
        JsonObject data = new JsonObject();
        if (sentAt != null && now - sentAt < SMS_INTERVAL * 1000L) {
            data.addProperty("need_seconds", SMS_INTERVAL - (int) ((now - sentAt) / 1000));
            return error(exchange, encryptType, "发送太频繁，请稍后再试", data);
        }
        smsSentAt.put(mobile, now);
        smsCodes.put(mobile, String.valueOf(1000 + (int) (Math.random() * 9000)));
        data.addProperty("need_seconds", SMS_INTERVAL);
        return data;
    }

    private Object loginMobile(HttpExchange exchange, JsonObject params, int encryptType) throws IOException {
        String mobile = str(params, "mobile");
        if (mobile == null || !checkSmsCode(mobile, str(params, "sms_code"))) {
            return error(exchange, encryptType, "验证码错误", null);
        }
        Account account = findByPlatform(AccountType.PHONE, mobile);
        if (account == null) {
            // A visitor who logs in with a new number keeps the visitor account.
            Account current = accountOf(params);
            if ("1".equals(str(params, "from_visitor")) && current != null && current.isVisitor()) {
                account = current;
            } else {
                account = newAccount();
            }
            account.mobile = mobile;
            account.info.add(new Platform(AccountType.PHONE, mobile, phoneNickname(mobile), ""));
        }
        return login(account);
    }

    private Object loginQtt(JsonObject params) {
        String ticket = str(params, "ticket");
        String platform = str(params, "platform");
        String name = platform + ":" + ticket;
        Account account = findByPlatform(AccountType.WEI_XIN, name);
        if (account == null) {
            account = newAccount();
            account.open_id = "open_" + Integer.toHexString(name.hashCode());
            account.union_id = account.open_id;
            account.info.add(new Platform(AccountType.WEI_XIN, name, "", ""));
        }
        Platform platformInfo = account.platform(AccountType.WEI_XIN);
        String nickname = str(params, "nickname");
        String avatar = str(params, "avatar");
        if (nickname != null && !nickname.isEmpty()) {
            platformInfo.nickname = nickname;
        } else if (platformInfo.nickname.isEmpty()) {
            platformInfo.nickname = "用户" + account.uid;
        }
        if (avatar != null && !avatar.isEmpty()) {
            platformInfo.figure_url = avatar;
        }
        return login(account);
    }

    private Object loginVisitor(JsonObject params) {
        String deviceId = str(params, "deviceid");
        Account account = deviceId == null || deviceId.isEmpty() ? null
                : findByPlatform(AccountType.VISITOR, deviceId);
        if (account == null) {
            account = newAccount();
            account.info.add(new Platform(AccountType.VISITOR, deviceId, "游客" + account.uid, ""));
        }
        return login(account);
    }

    private Object loginOneKey(JsonObject params) {
        // The operator's token stands for the number it vouches for.
        String name = str(params, "token");
        Account account = findByPlatform(AccountType.PHONE, name);
        if (account == null) {
            account = newAccount();
            account.mobile = name;
            account.info.add(new Platform(AccountType.PHONE, name, "用户" + account.uid, ""));
        }
        return login(account);
    }

    private Object bindMobile(HttpExchange exchange, JsonObject params, int encryptType) throws IOException {
        Account account = accountOf(params);
        if (account == null) {
            return null;
        }
        String mobile = str(params, "mobile");
        if (mobile == null || !checkSmsCode(mobile, str(params, "sms_code"))) {
            return error(exchange, encryptType, "验证码错误", null);
        }
        Account owner = findByPlatform(AccountType.PHONE, mobile);
        if (owner != null && owner != account) {
            return error(exchange, encryptType, "该手机号已绑定其他账号", null);
        }
        if (owner == null) {
            Platform old = account.platform(AccountType.PHONE);
            if (old != null) {
                account.info.remove(old);
            }
            account.mobile = mobile;
            account.info.add(new Platform(AccountType.PHONE, mobile, phoneNickname(mobile), ""));
        }
        return account;
    }

    private Object accountExist(JsonObject params) {
        JsonObject data = new JsonObject();
        data.addProperty("is_exists", findByPlatform(str(params, "usertype"), str(params, "accountname")) != null);
        return data;
    }

    private boolean checkSmsCode(String mobile, String code) {
        return code != null && code.equals(smsCodes.get(mobile));
    }

    private Account newAccount() {
        Account account = new Account();
        long id = nextId++;
        account.id = String.valueOf(id);
        account.uid = String.valueOf(100000 + id);
        account.login_token = UUID.randomUUID().toString().replace("-", "");
        account.invite_code = Long.toString(100000 + id, 36).toUpperCase();
        account.first_login = "1";
        account.create_time = System.currentTimeMillis() / 1000;
        accounts.put(account.uid, account);
        tokens.put(account.login_token, account.uid);
        return account;
    }

    /**
     * Answers the account; first_login is "1" only on the answer that created it.
     */
    private Object login(Account account) {
        String json = GSON.toJson(account);
        account.first_login = "0";
        return GSON.fromJson(json, JsonObject.class);
    }

    private Account accountOf(JsonObject params) {
        return accountOfToken(str(params, "lt"));
    }

    private Account accountOfToken(String token) {
        String uid = token == null ? null : tokens.get(token);
        return uid == null ? null : accounts.get(uid);
    }

    private Account findByPlatform(String userType, String accountName) {
        if (accountName == null) {
            return null;
        }
        for (Account account : accounts.values()) {
            for (Platform platform : account.info) {
                if (platform.user_type.equals(userType) && accountName.equals(platform.account_name)) {
                    return account;
                }
            }
        }
        return null;
    }

    private static String phoneNickname(String mobile) {
        return mobile.substring(0, 3) + "****" + mobile.substring(7);
    }

    // ===== Location, cloud control, update =====

    /**
     * A loopback address has no place, so the answer is the server's own default place.
     */
    private Object location() {
        long now = System.currentTimeMillis();
        JsonObject location = new JsonObject();
        location.addProperty("country", "中国");
        location.addProperty("province", "北京市");
        location.addProperty("city", "北京市");
        location.addProperty("district", "东城区");
        location.addProperty("latitude", "39.928");
        location.addProperty("longitude", "116.416");
        location.addProperty("time", String.valueOf(now));
        JsonObject data = new JsonObject();
        data.addProperty("cacheTime", LOCATION_CACHE_TIME);
        data.addProperty("startTime", now);
        data.add("location", location);
        return data;
    }

    private Object cloudControl() {
        JsonObject data = new JsonObject();
        data.addProperty("cacheData", cloud.toString());
        return data;
    }

    private Object update(JsonObject params) {
        int appVersion = 0;
        try {
            appVersion = Integer.parseInt(str(params, "appverint"));
        } catch (NumberFormatException e) {
            // no version sent: treated as the oldest
        }
        if (latestVersion != null && appVersion < latestVersionCode) {
            return latestVersion;
        }
        JsonObject data = new JsonObject();
        data.addProperty("up_type", -1);
        return data;
    }

    // ===== Reports, rewards, messages, feedback =====

    private Object onlineTime(JsonObject params) {
        Account account = accountOf(params);
        if (account == null) {
            return null;
        }
        int second = params.has("second") ? params.get("second").getAsInt() : 0;
        Integer total = onlineSeconds.get(account.uid);
        onlineSeconds.put(account.uid, (total == null ? 0 : total) + second);
        return new JsonObject();
    }

    private Object adReport(JsonObject params) {
        JsonObject report = new JsonObject();
        for (String key : new String[]{"advtype", "position", "type", "errorcode", "uid"}) {
            if (params.has(key) && !params.get(key).isJsonNull()) {
                report.add(key, params.get(key));
            }
        }
        adReports.add(report);
        return new JsonObject();
    }

    private Object reward(JsonObject params) {
        Account account = accountOf(params);
        if (account == null) {
            return null;
        }
        Integer total = rewards.get(account.uid);
        rewards.put(account.uid, (total == null ? 0 : total) + REWARD_VALUE);
        JsonObject data = new JsonObject();
        data.addProperty("revenue_value", REWARD_VALUE);
        return data;
    }

    /**
     * callback_flag is true on the first video an account is shown (its register event).
     */
    private Object videoShown(JsonObject params) {
        Account account = accountOf(params);
        JsonObject data = new JsonObject();
        data.addProperty("callback_flag", account != null && videoShownUids.add(account.uid));
        return data;
    }

    private Object messageList() {
        JsonObject data = new JsonObject();
        data.add("list", GSON.toJsonTree(new ArrayList<>(messages)));
        return data;
    }

    private Object insertFeedback(JsonObject params) {
        feedback.add(new Feedback(str(params, "uid"), str(params, "nickname"), str(params, "content"),
                str(params, "pictures")));
        return new JsonObject();
    }

    // ===== Files and pages =====

    private void upload(HttpExchange exchange, String token, MultipartFile file) throws IOException {
        if (accountOfToken(token) == null) {
            answer(exchange, 0, CODE_TOKEN_INVALID, "登录已失效，请重新登录", null);
            return;
        }
        if (file == null) {
            answer(exchange, 0, CODE_ERROR, "没有文件", null);
            return;
        }
        String ext = "";
        int dot = file.name.lastIndexOf('.');
        if (dot >= 0 && file.name.substring(dot).matches("\\.[A-Za-z0-9]{1,8}")) {
            ext = file.name.substring(dot);
        }
        Upload upload = new Upload(tokens.get(token), file.name, "files/" + (nextId++) + ext, file.bytes);
        uploads.add(upload);
        JsonObject data = new JsonObject();
        data.addProperty("url", url() + upload.path);
        answer(exchange, 0, CODE_OK, "", data);
    }

    private void serveFile(HttpExchange exchange, String path) throws IOException {
        for (Upload upload : uploads) {
            if (upload.path.equals(path)) {
                String type = URLConnection.guessContentTypeFromName(upload.name);
                send(exchange, 200, type == null ? "application/octet-stream" : type, upload.bytes);
                return;
            }
        }
        send(exchange, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
    }

    private void servePage(HttpExchange exchange, String path, String lang) throws IOException {
        boolean zh = lang == null || lang.startsWith("zh");
        String title;
        String text;
        if (path.equals("page/userAgreement.html")) {
            title = zh ? "用户协议" : "User Agreement";
            text = zh ? "使用本游戏即表示您同意本协议。" : "By using this game you agree to this agreement.";
        } else if (path.equals("page/privacyPolicy.html")) {
            title = zh ? "隐私政策" : "Privacy Policy";
            text = zh ? "我们仅为提供服务收集必要的信息。" : "We collect only what is needed to provide the service.";
        } else {
            send(exchange, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head>"
                + "<body><h1>" + title + "</h1><p>" + text + "</p></body></html>";
        send(exchange, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    // ===== Wire format =====

    /**
     * Sends an error envelope from inside a path's handler.
     */
    private Object error(HttpExchange exchange, int encryptType, String message, Object data) throws IOException {
        answer(exchange, encryptType, CODE_ERROR, message, data);
        return Answered.INSTANCE;
    }

    private void answer(HttpExchange exchange, int encryptType, int code, String message, Object data)
            throws IOException {
        JsonObject envelope = new JsonObject();
        envelope.addProperty("code", code);
        envelope.addProperty("message", message == null ? "" : message);
        if (data != null) {
            envelope.add("data", GSON.toJsonTree(data));
        }
        String json = envelope.toString();
        if (encryptType != 0) {
            JsonObject wrapped = new JsonObject();
            wrapped.addProperty("code", EncryptUtil.get(encryptType).encryptParams(json));
            json = wrapped.toString();
        }
        send(exchange, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String contentType, byte[] bytes)
            throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            OutputStream out = exchange.getResponseBody();
            out.write(bytes);
            out.close();
        }
    }

    /**
     * The params a type 1 or 2 cipher text holds, or null when it is not of that type.
     */
    private static JsonObject decrypt(int type, String hex) {
        try {
            String json = EncryptUtil.get(type).decryptResult(hex);
            if (json.isEmpty()) {
                return new JsonObject();
            }
            JsonElement element = parseJson(json);
            return element != null && element.isJsonObject() ? element.getAsJsonObject() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static JsonElement parseJson(String text) {
        try {
            return new JsonParser().parse(text);
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static JsonObject parseQuery(String query) {
        JsonObject params = new JsonObject();
        if (query == null || query.isEmpty()) {
            return params;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.addProperty(urlDecode(key), urlDecode(value));
        }
        return params;
    }

    private static String urlDecode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void merge(JsonObject into, JsonObject from) {
        for (Map.Entry<String, JsonElement> entry : from.entrySet()) {
            into.add(entry.getKey(), entry.getValue());
        }
    }

    private static String str(JsonObject params, String key) {
        JsonElement value = params.get(key);
        if (value == null || value.isJsonNull()) {
            return null;
        }
        return value.isJsonPrimitive() ? value.getAsString() : value.toString();
    }

    /**
     * The part named "file" of a multipart/form-data body, or null.
     */
    private static MultipartFile parseMultipart(byte[] body, String contentType) {
        int at = contentType.indexOf("boundary=");
        if (at < 0) {
            return null;
        }
        String boundary = contentType.substring(at + "boundary=".length()).replace("\"", "").trim();
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.UTF_8);
        byte[] headerEnd = "\r\n\r\n".getBytes(StandardCharsets.UTF_8);
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int partStart = start + delimiter.length + 2;
            int next = indexOf(body, delimiter, partStart);
            if (next < 0) {
                break;
            }
            int split = indexOf(body, headerEnd, partStart);
            if (split >= 0 && split < next) {
                String headers = new String(body, partStart, split - partStart, StandardCharsets.UTF_8);
                if (headers.contains("name=\"file\"")) {
                    String name = "";
                    int nameAt = headers.indexOf("filename=\"");
                    if (nameAt >= 0) {
                        int nameEnd = headers.indexOf('"', nameAt + "filename=\"".length());
                        name = headers.substring(nameAt + "filename=\"".length(), nameEnd);
                    }
                    int dataStart = split + headerEnd.length;
                    int dataEnd = next - 2; // the CRLF before the delimiter
                    byte[] bytes = new byte[Math.max(0, dataEnd - dataStart)];
                    System.arraycopy(body, dataStart, bytes, 0, bytes.length);
                    return new MultipartFile(name, bytes);
                }
            }
            start = next;
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    // ===== What the server keeps =====

    /**
     * One request: path without the leading "/", its params (query and decoded body), the encrypt
     * type it came with (0 plain).
     */
    public static class Received {
        public final String method;
        public final String path;
        public final JsonObject params;
        public final int encryptType;

        Received(String method, String path, JsonObject params, int encryptType) {
            this.method = method;
            this.path = path;
            this.params = params;
            this.encryptType = encryptType;
        }

        /** A param as text, or null. */
        public String param(String key) {
            return str(params, key);
        }

        @Override
        public String toString() {
            return method + " " + path + " " + params;
        }
    }

    /** Platform user types, as the app's AccountInfo numbers them. */
    public static class AccountType {
        public static final String VISITOR = "0";
        public static final String PHONE = "1";
        public static final String WEI_XIN = "7";
    }

    /**
     * An account, with the JSON keys of the app's UserInfoData.
     */
    public static class Account {
        public String id;
        public String uid;
        public String login_token;
        public String union_id;
        public String open_id;
        public int register_bonus;
        public String mobile;
        public String invite_code;
        public String first_login;
        public int is_lock;
        public long create_time;
        public int is_member;
        public List<Platform> info = new CopyOnWriteArrayList<>();

        public Platform platform(String userType) {
            for (Platform platform : info) {
                if (platform.user_type.equals(userType)) {
                    return platform;
                }
            }
            return null;
        }

        public boolean isVisitor() {
            return info.size() == 1 && info.get(0).user_type.equals(AccountType.VISITOR);
        }
    }

    /** One platform an account signs in with (the app's PlatformInfoBean). */
    public static class Platform {
        public String user_type;
        public String account_name;
        public String create_time;
        public String figure_url;
        public String nickname;
        public String sex = "0";

        Platform(String userType, String accountName, String nickname, String figureUrl) {
            this.user_type = userType;
            this.account_name = accountName;
            this.nickname = nickname;
            this.figure_url = figureUrl;
            this.create_time = String.valueOf(System.currentTimeMillis() / 1000);
        }
    }

    public static class Feedback {
        public final String uid;
        public final String nickname;
        public final String content;
        public final String pictures;

        Feedback(String uid, String nickname, String content, String pictures) {
            this.uid = uid;
            this.nickname = nickname;
            this.content = content;
            this.pictures = pictures;
        }
    }

    /** An uploaded file, served back at url() + path. */
    public static class Upload {
        public final String uid;
        public final String name;
        public final String path;
        public final byte[] bytes;

        Upload(String uid, String name, String path, byte[] bytes) {
            this.uid = uid;
            this.name = name;
            this.path = path;
            this.bytes = bytes;
        }
    }

    /** A system message (the app's UserInstationBean). */
    public static class Message {
        public final long id;
        public final String title;
        public final String content;
        public final String url;

        Message(long id, String title, String content, String url) {
            this.id = id;
            this.title = title;
            this.content = content;
            this.url = url;
        }
    }

    private static class Failure {
        int times;
        final int httpStatus;
        final int code;
        final String message;

        Failure(int times, int httpStatus, int code, String message) {
            this.times = times;
            this.httpStatus = httpStatus;
            this.code = code;
            this.message = message;
        }
    }

    private static class MultipartFile {
        final String name;
        final byte[] bytes;

        MultipartFile(String name, byte[] bytes) {
            this.name = name;
            this.bytes = bytes;
        }
    }

    /** Marks a path whose handler already sent its answer. */
    private enum Answered {
        INSTANCE
    }
}
