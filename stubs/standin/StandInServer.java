package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Map.Entry;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the web servers that the app's code names, which can't be reached here: the cloud
 * music API (channels, categories, albums, audios, subjects, scenes, videos, image-texts, song
 * search, click counts, the module switch), the Alilo and PigBank album addresses, the intro's
 * sound-test subject and song search, the splash ad switches, the feedback upload, the city
 * weather and the user server (phone and QQ/WeChat login, register, profile, head picture,
 * password, logout, pay orders). One HTTP server on localhost answers them all, by the last part of
 * the request's path, from catalogue.json beside this class: it filters, searches and pages that
 * catalogue by the request's parameters. Users live in memory (the catalogue's demo user first),
 * with their passwords and tokens checked. Pay orders are made but never paid; the ad switches
 * answer that no ad is to be loaded; the module switch answers "true". Audio and image addresses
 * point back at this server (a short silent WAV, a small PNG). pointSettings() points every address
 * setting of the app at it.
 */
public class StandInServer implements HttpHandler {

    private static final String CODE_OK = "10000";
    /** The Ximalaya stand-in's short silent WAV, shared. */
    private static final String WAV = "/com/ximalaya/ting/android/opensdk/datatrasfer/silence.wav";

    private final HttpServer server;
    private final String root;
    private final JsonObject catalogue;
    private final Map<String, JsonObject> users = new ConcurrentHashMap<>();
    private final Map<String, JsonObject> orders = new ConcurrentHashMap<>();
    private final Map<String, byte[]> heads = new ConcurrentHashMap<>();
    private final Map<String, AtomicInteger> clicks = new ConcurrentHashMap<>();
    private final AtomicInteger nextId = new AtomicInteger(1);

    private StandInServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        root = "http://127.0.0.1:" + server.getAddress().getPort();
        catalogue = (JsonObject) absolute(JsonParser.parseString(
                new String(read(StandInServer.class.getResourceAsStream("catalogue.json")), StandardCharsets.UTF_8)));
        for (JsonElement user : catalogue.getAsJsonArray("users")) {
            String id = user.getAsJsonObject().get("user_id").getAsString();
            users.put(id, user.getAsJsonObject());
            nextId.set(Math.max(nextId.get(), Integer.parseInt(id) + 1));
        }
        server.createContext("/", this);
        server.start();
    }

    public static StandInServer start() throws IOException {
        return new StandInServer();
    }

    public String url() {
        return root + "/";
    }

    /** Points each address setting of the app at this server. */
    public void pointSettings() {
        System.setProperty("cloudmusic.server.url", root + "/cloudmusic/");
        System.setProperty("ad.server.url", root + "/cloudmusic/api/");
        System.setProperty("intro.server.url", root + "/cloudmusic/api/");
        System.setProperty("user.server.url", root + "/WoMix/");
        System.setProperty("feedback.server.url", root + "/app/feedback.action");
        System.setProperty("weather.server.url", root + "/data/cityinfo/[?].html");
        System.setProperty("alilo.server.url", root + "/Api/Phone/getMusicBySpecial");
        System.setProperty("pigbank.server.url", root + "/Api/Web/getAlbums");
    }

    public void stop() {
        server.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> p = new HashMap<>();
        byte[] body = read(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        parseForm(exchange.getRequestURI().getRawQuery(), p);
        if (type != null && type.startsWith("multipart/form-data")) {
            parseMultipart(body, type.substring(type.indexOf("boundary=") + 9), p);
        } else {
            parseForm(new String(body, StandardCharsets.UTF_8), p);
        }
        Object answer;
        try {
            answer = answer(path, p);
        } catch (RuntimeException e) {
            answer = null;
        }
        byte[] out = answer instanceof byte[] ? (byte[]) answer
                : answer == null ? new byte[0] : answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", path.endsWith(".wav") ? "audio/wav"
                : answer instanceof byte[] ? "image/png" : "application/json; charset=utf-8");
        exchange.sendResponseHeaders(answer == null ? 404 : 200, out.length == 0 ? -1 : out.length);
        OutputStream stream = exchange.getResponseBody();
        stream.write(out);
        stream.close();
    }

    /** The reply to one request: JSON, text or bytes; null for none (404). */
    private Object answer(String path, Map<String, String> p) throws IOException {
        if (path.equals("/media/silence.wav")) {
            return read(StandInServer.class.getResourceAsStream(WAV));
        } else if (path.equals("/media/cover.png")) {
            return read(StandInServer.class.getResourceAsStream("cover.png"));
        } else if (path.startsWith("/media/head/")) {
            return heads.get(path.substring(12));
        } else if (path.startsWith("/data/cityinfo/")) {
            JsonObject city = find("weather", "cityid", path.substring(15).replace(".html", ""));
            return city == null ? null : obj("weatherinfo", city);
        }
        String name = path.substring(path.lastIndexOf('/') + 1);
        String id = p.get("id");
        switch (name) {
            case "getModuleState":
                return "true";
            case "getHasCoverAd":
                return obj("result", 0);
            case "getElvilioCoverAd":
                return obj("code", 10000, "result", obj("status", 0, "imgPath", "", "time", 0));
            case "feedback.action":
                return "uploadFeedback".equals(p.get("method")) && !empty(p.get("content")) ? "ok" : "error";
            case "getchannellist":
                JsonArray channels = new JsonArray();
                for (JsonObject channel : all("channels")) {
                    JsonObject entry = channel.deepCopy();
                    entry.remove("page");
                    channels.add(entry);
                }
                return ok(obj("list", channels));
            case "getchannelinformation":
                JsonObject channel = id != null ? find("channels", "id", id) : find("channels", "code", p.get("code"));
                if (channel == null) {
                    return failure();
                }
                JsonObject page = channel.getAsJsonObject("page").deepCopy();
                JsonObject head = channel.deepCopy();
                head.remove("page");
                page.add("channel", head);
                page.add("app", catalogue.get("app"));
                return ok(page);
            case "getsuppliercategory":
            case "getRecommend":
                JsonArray children = new JsonArray();
                for (JsonObject category : select("categories", "parent", id)) {
                    children.add(obj("id", category.get("id"), "name", category.get("name")));
                }
                return name.equals("getRecommend") ? obj("result", children) : ok(obj("list", children));
            case "getsuppliercategoryinfo":
                JsonObject category = find("categories", "id", id);
                return category == null ? failure() : ok(obj("supplierCategory", category));
            case "getcategoryalbumlistNew":
                return ok(obj("page", paged(albums(select("albums", "category", id)), p)));
            case "getAlbums":
                return ok(obj("lists", paged(albums(select("albums", "category", p.get("cids"))), p)));
            case "getalbumaudiolist":
                JsonObject album = find("albums", "id", id);
                return album == null ? failure()
                        : ok(obj("album", albums(Collections.singletonList(album)).get(0), "page", paged(audios(select("audios", "album", id)), p)));
            case "getMusicBySpecial":
                return ok(obj("lists", paged(audios(select("audios", "album", p.get("special_id"))), p)));
            case "getaudio":
                JsonObject audio = find("audios", "id", id);
                return audio == null ? failure() : ok(obj("data", audios(Collections.singletonList(audio)).get(0)));
            case "getsubject":
                return subject(find("subjects", "id", id));
            case "getSubjectManagementsInformation":
                List<JsonObject> subjects = new ArrayList<>();
                for (JsonObject subject : select("subjects", "category", p.get("categoryId"))) {
                    subjects.add(obj("id", subject.get("id"), "type", subject.get("type").getAsString(),
                            "name", subject.get("name"), "description", subject.get("description"), "imgPath", cover(),
                            "albumList", albums(list("albums", subject.get("albums"))),
                            "audioList", audios(list("audios", subject.get("audios")))));
                }
                JsonObject reply = ok(new JsonObject());
                reply.add("page", paged(subjects, p));
                return reply;
            case "getsightcategory":
                JsonArray tabs = new JsonArray();
                for (JsonObject tab : select("categories", "parent", p.get("categoryId"))) {
                    tabs.add(obj("id", tab.get("id"), "name", tab.get("name")));
                }
                List<JsonObject> scenes = new ArrayList<>();
                for (JsonObject scene : select("scenes", "category", p.get("categoryId"))) {
                    scenes.add(obj("id", scene.get("id"), "name", scene.get("name"), "description", scene.get("description"),
                            "imgId", cover(), "lamp", scene.get("lamp"), "musics", audios(list("audios", scene.get("audios")))));
                }
                return ok(obj("categoryList", tabs, "page", paged(scenes, p)));
            case "getvideo":
                JsonObject video = find("videos", "id", id);
                return video == null ? failure() : ok(obj("data", obj("name", video.get("name"), "videoPath", root + "/media/silence.wav")));
            case "getimagetext":
                JsonObject text = find("imagetexts", "id", id);
                return text == null ? failure() : ok(obj("data", text));
            case "getLocalAudioRepertoryByName":
                return search(p);
            case "getVisitBannerStatistical":
            case "getVisitNavigationStatistical":
            case "getVisitCardStatistical":
            case "getVisitInformationStatistical":
                String key = name + " " + p.get("channelId");
                clicks.putIfAbsent(key, new AtomicInteger());
                return ok(obj("count", clicks.get(key).incrementAndGet()));
            default:
                return user(name, p);
        }
    }

    /** The user server's replies. */
    private Object user(String name, Map<String, String> p) {
        String phone = p.get("phone");
        String password = p.get("password");
        JsonObject user;
        switch (name) {
            case "user_register":
                if (empty(phone) || empty(password) || !password.equals(p.get("confirm_password"))) {
                    return reply("10001", "phone and matching passwords needed", null);
                }
                if (find(users.values(), "phone", phone) != null) {
                    return reply("10003", "phone already registered", null);
                }
                user = newUser();
                user.addProperty("phone", phone);
                user.addProperty("password", password);
                return login(user);
            case "user_login":
                user = find(users.values(), "phone", phone);
                if (user == null || password == null || !password.equals(text(user, "password"))) {
                    return reply("10001", "wrong phone or password", null);
                }
                return login(user);
            case "qq_login":
            case "wechat_login":
                if (empty(p.get("openid"))) {
                    return reply("10001", "openid needed", null);
                }
                user = find(users.values(), "openid", name + p.get("openid"));
                if (user == null) {
                    user = newUser();
                    user.addProperty("openid", name + p.get("openid"));
                    user.addProperty("nick_name", p.get("nickname"));
                }
                return login(user);
            case "user_loginout":
                user = users.get(String.valueOf(p.get("user_id")));
                if (user == null) {
                    return reply("10001", "no such user", null);
                }
                user.remove("token");
                return reply(CODE_OK, "logged out", null);
            case "user_updateuser":
                user = signedIn(p.get("user_id"), p);
                if (user == null) {
                    return reply("10002", "not logged in", null);
                }
                for (String field : new String[]{"nick_name", "sex", "birthday", "city", "province", "hometown_city", "hometown_province"}) {
                    if (p.get(field) != null) {
                        user.addProperty(field, p.get(field));
                    }
                }
                return reply(CODE_OK, "updated", user);
            case "user_updatehead":
                user = signedIn(p.get("user_id"), p);
                if (user == null || p.get("headpic") == null) {
                    return reply(user == null ? "10002" : "10001", "no picture or not logged in", null);
                }
                String id = user.get("user_id").getAsString();
                heads.put(id, p.get("headpic").getBytes(StandardCharsets.ISO_8859_1));
                user.addProperty("head", root + "/media/head/" + id);
                return reply(CODE_OK, "updated", user);
            case "user_updatepwd":
                user = signedIn(p.get("user_id"), p);
                if (user == null || !String.valueOf(p.get("old_password")).equals(text(user, "password"))
                        || empty(password) || !password.equals(p.get("confirm_password"))) {
                    return reply("10001", "wrong password or not logged in", null);
                }
                user.addProperty("password", password);
                return reply(CODE_OK, "password changed", null);
            case "getSubmitUserBuy":
                if (signedIn(p.get("userId"), p) == null) {
                    return obj("code", 10002, "message", "not logged in");
                }
                String orderId = UUID.randomUUID().toString().replace("-", "");
                orders.put(orderId, obj("userId", p.get("userId"), "packageId", p.get("packageId"),
                        "money", p.get("money"), "paid", false));
                return obj("code", 10000, "result", obj("orderId", orderId));
            case "getSubmitAliPay":
            case "getSubmitUserBuyPay":
                JsonObject order = orders.get(String.valueOf(p.get("orderId")));
                if (signedIn(p.get("userId"), p) == null || order == null
                        || !order.get("userId").getAsString().equals(p.get("userId"))) {
                    return obj("code", 10002, "message", "no such order");
                }
                if (name.equals("getSubmitAliPay")) {
                    return obj("code", 10000, "result", "out_trade_no=" + p.get("orderId") + "&subject="
                            + order.get("packageId").getAsString() + "&total_amount=" + order.get("money").getAsString());
                }
                return obj("code", 10000, "result", obj("partnerid", "standin", "prepayid", p.get("orderId"),
                        "package", "Sign=WXPay", "noncestr", UUID.randomUUID().toString().replace("-", ""),
                        "timestamp", String.valueOf(System.currentTimeMillis() / 1000), "sign", ""));
            default:
                return null;
        }
    }

    private JsonObject newUser() {
        JsonObject user = obj("user_id", String.valueOf(nextId.getAndIncrement()), "nick_name", "", "sex", 0);
        users.put(user.get("user_id").getAsString(), user);
        return user;
    }

    private JsonObject login(JsonObject user) {
        user.addProperty("token", UUID.randomUUID().toString());
        return reply(CODE_OK, "ok", user);
    }

    /** The user whose id and token the request gives, if that token is the user's current one. */
    private JsonObject signedIn(String userId, Map<String, String> p) {
        JsonObject user = userId == null ? null : users.get(userId);
        return user != null && user.has("token") && user.get("token").getAsString().equals(p.get("token")) ? user : null;
    }

    private static JsonObject reply(String code, String message, JsonObject user) {
        JsonObject reply = obj("code", code, "message", message);
        if (user != null) {
            JsonObject result = user.deepCopy();
            result.remove("password");
            result.remove("openid");
            reply.add("result", result);
        }
        return reply;
    }

    /** A subject with its audios (type 0) or albums (type 1); the intro reads status "0". */
    private JsonObject subject(JsonObject subject) {
        if (subject == null) {
            return failure();
        }
        boolean albums = subject.get("type").getAsInt() == 1;
        JsonObject reply = ok(obj("data", obj("type", subject.get("type"), "style", subject.get("style"),
                "name", subject.get("name"), "description", subject.get("description"), "imgPath", cover(),
                "list", albums ? albums(list("albums", subject.get("albums"))) : audios(list("audios", subject.get("audios"))))));
        reply.getAsJsonObject("content").getAsJsonObject("result").addProperty("status", "0");
        return reply;
    }

    /** Audios whose name or artist holds the name asked for, of one supplier if asked, paged. */
    private JsonObject search(Map<String, String> p) {
        String word = String.valueOf(p.get("name")).toLowerCase(Locale.ROOT);
        String supplier = p.get("supplier");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject audio : all("audios")) {
            JsonObject album = find("albums", "id", audio.get("album").getAsString());
            JsonObject category = album.has("category") ? find("categories", "id", album.get("category").getAsString()) : null;
            String code = category != null && category.has("code") ? category.get("code").getAsString() : null;
            if ((audio.get("name").getAsString() + " " + audio.get("artist").getAsString()).toLowerCase(Locale.ROOT).contains(word)
                    && (supplier == null || supplier.equalsIgnoreCase(code))) {
                found.add(audio);
            }
        }
        JsonObject page = paged(audios(found), p);
        JsonObject reply = ok(obj("lists", page));
        reply.add("page", page);
        return reply;
    }

    /**
     * One page of the items by the request's page size (pagesize, perpage or limit; all when none)
     * and page number (pageno or page, from 1), with the counts under each name the app reads.
     */
    private static JsonObject paged(List<? extends JsonElement> items, Map<String, String> p) {
        String sizeText = p.get("pagesize") != null ? p.get("pagesize") : p.get("perpage") != null ? p.get("perpage") : p.get("limit");
        String noText = p.get("pageno") != null ? p.get("pageno") : p.get("page");
        int size = Math.max(1, sizeText == null ? items.size() : Integer.parseInt(sizeText));
        int no = Math.max(1, noText == null ? 1 : Integer.parseInt(noText));
        int pages = (items.size() + size - 1) / size;
        JsonArray list = new JsonArray();
        for (int i = (no - 1) * size; i < Math.min(items.size(), no * size); i++) {
            list.add(items.get(i));
        }
        return obj("list", list, "pageNo", no, "page", no, "totalPage", pages, "countPage", pages,
                "pageCount", pages, "count", items.size());
    }

    /** Audios under the field names of the app's audio beans; a JSON description goes as text. */
    private List<JsonObject> audios(List<JsonObject> audios) {
        List<JsonObject> out = new ArrayList<>();
        String wav = root + "/media/silence.wav";
        for (JsonObject a : audios) {
            JsonElement description = a.get("description");
            out.add(obj("id", a.get("id"), "audioId", a.get("id"), "name", a.get("name"), "audioName", a.get("name"),
                    "artist", a.get("artist"), "audioArtist", a.get("artist"), "author", a.get("artist"),
                    "description", description.isJsonPrimitive() ? description : new JsonPrimitive(description.toString()),
                    "publishtime", a.has("publishtime") ? a.get("publishtime") : new JsonPrimitive(""),
                    "audioUrl", wav, "url", wav, "imgUrl", cover(), "audioImagePath", cover()));
        }
        return out;
    }

    /** Albums under the field names of the app's album beans, with their number of audios. */
    private List<JsonObject> albums(List<JsonObject> albums) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : albums) {
            int count = select("audios", "album", a.get("id").getAsString()).size();
            out.add(obj("id", a.get("id"), "code", a.get("id"), "classid", a.get("category"), "name", a.get("name"),
                    "description", a.get("description"), "imgUrl", cover(), "coverpath", cover(), "musiccount", count));
        }
        return out;
    }

    private String cover() {
        return root + "/media/cover.png";
    }

    private List<JsonObject> all(String kind) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonElement item : catalogue.getAsJsonArray(kind)) {
            items.add(item.getAsJsonObject());
        }
        return items;
    }

    /** The items of a kind whose field has the value. */
    private List<JsonObject> select(String kind, String field, String value) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject item : all(kind)) {
            if (item.has(field) && item.get(field).getAsString().equals(value)) {
                items.add(item);
            }
        }
        return items;
    }

    private JsonObject find(String kind, String field, String value) {
        return find(all(kind), field, value);
    }

    private static JsonObject find(Iterable<JsonObject> items, String field, String value) {
        for (JsonObject item : items) {
            if (item.has(field) && item.get(field).getAsString().equals(value)) {
                return item;
            }
        }
        return null;
    }

    /** The items of a kind named by a list of ids, in that order. */
    private List<JsonObject> list(String kind, JsonElement ids) {
        List<JsonObject> items = new ArrayList<>();
        if (ids != null) {
            for (JsonElement id : ids.getAsJsonArray()) {
                items.add(find(kind, "id", id.getAsString()));
            }
        }
        return items;
    }

    /** The reply {"content": {..., "result": {"success": true}}} that the app's request tasks check. */
    private static JsonObject ok(JsonObject content) {
        content.add("result", obj("success", true));
        return obj("content", content);
    }

    private static JsonObject failure() {
        return obj("content", obj("result", obj("success", false)));
    }

    private static JsonObject obj(Object... keysAndValues) {
        JsonObject object = new JsonObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            Object value = keysAndValues[i + 1];
            JsonElement element;
            if (value instanceof JsonElement) {
                element = (JsonElement) value;
            } else if (value instanceof List) {
                JsonArray array = new JsonArray();
                for (Object item : (List<?>) value) {
                    array.add((JsonElement) item);
                }
                element = array;
            } else if (value instanceof Number) {
                element = new JsonPrimitive((Number) value);
            } else if (value instanceof Boolean) {
                element = new JsonPrimitive((Boolean) value);
            } else {
                element = value == null ? null : new JsonPrimitive(value.toString());
            }
            object.add((String) keysAndValues[i], element);
        }
        return object;
    }

    /** The catalogue with each path ("/media/...") made an address on this server. */
    private JsonElement absolute(JsonElement element) {
        if (element.isJsonObject()) {
            for (Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
                entry.setValue(absolute(entry.getValue()));
            }
        } else if (element.isJsonArray()) {
            JsonArray array = element.getAsJsonArray();
            for (int i = 0; i < array.size(); i++) {
                array.set(i, absolute(array.get(i)));
            }
        } else if (element.isJsonPrimitive() && element.getAsString().startsWith("/")) {
            return new JsonPrimitive(root + element.getAsString());
        }
        return element;
    }

    private static String text(JsonObject item, String field) {
        return item.has(field) ? item.get(field).getAsString() : null;
    }

    private static boolean empty(String text) {
        return text == null || text.isEmpty();
    }

    private static void parseForm(String form, Map<String, String> p) throws IOException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                p.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }

    /** The parts of a multipart form: text as text, a file's bytes kept one char a byte. */
    private static void parseMultipart(byte[] body, String boundary, Map<String, String> p) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + boundary)) {
            int headEnd = part.indexOf("\r\n\r\n");
            int nameAt = part.indexOf("name=\"");
            if (headEnd < 0 || nameAt < 0 || nameAt > headEnd) {
                continue;
            }
            String name = part.substring(nameAt + 6, part.indexOf('"', nameAt + 6));
            String value = part.substring(headEnd + 4, Math.max(headEnd + 4, part.length() - 2));
            boolean file = part.substring(0, headEnd).contains("filename=");
            p.put(name, file ? value : new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }
}
