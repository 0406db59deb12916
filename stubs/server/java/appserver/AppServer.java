/*
 * Stand-in for the app's server, which can't be had: a small HTTP server that answers the
 * addresses of ir.dormeVio.okhttp.Modles.AppUtils in the JSON shapes of models/ and requests/.
 * It loads its content from a data file (stubs/server/data.json) and keeps what it receives while
 * it runs: users, tokens, devices, comments and their ranks, frame ranks, competition answers and
 * form contents. Any other address (pictures, audio, ...) is answered from the folder files/ beside
 * the data file.
 */
package appserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppServer {

    public static final String APP_ID = "174";
    static final Path DATA_FILE = Paths.get("stubs/server/data.json");
    static final long TOKEN_DAYS = 30;

    /** The list addresses: the name in the address and the keys of the lists it answers with. */
    static final Map<String, String[]> LISTS = new HashMap<>();

    static {
        LISTS.put("menus", new String[]{"menus"});
        LISTS.put("newsCategories", new String[]{"newsCat"});
        LISTS.put("newsRss", new String[]{"news", "rss"});
        LISTS.put("contents", new String[]{"frames"});
        LISTS.put("galleries", new String[]{"gallery"});
        LISTS.put("agencies", new String[]{"agency"});
        LISTS.put("contactUs", new String[]{"contactUs"});
        LISTS.put("competitions", new String[]{"competition"});
        LISTS.put("needfuls", new String[]{"needful"});
        LISTS.put("notifications", new String[]{"notifications"});
        LISTS.put("events", new String[]{"event"});
        LISTS.put("eventsProductive", new String[]{"eventsProductive", "eventsProductiveShift", "eventsProductiveType"});
        LISTS.put("calendars", new String[]{"calendar"});
        LISTS.put("slogans", new String[]{"slogans"});
        LISTS.put("defaultImages", new String[]{"defaultImage"});
        LISTS.put("splashes", new String[]{"splash"});
        LISTS.put("banners", new String[]{"sliders"});
        LISTS.put("services", new String[]{"services", "servicesCategory"});
        LISTS.put("aboutUs", new String[]{"aboutUs"});
    }

    final JsonObject data;
    final Path files;
    final Map<String, String> tokens = new HashMap<>();
    final Map<String, Date> expiries = new HashMap<>();
    final Map<String, List<JsonObject>> received = new HashMap<>();
    final HttpServer server;
    final Gson gson = new Gson();

    public AppServer(int port, Path dataFile) throws IOException {
        data = JsonParser.parseString(new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8)).getAsJsonObject();
        files = dataFile.resolveSibling("files");
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", this::handle);
    }

    /** Starts the stand-in with its data file on the port of the app's "appserver.url" setting. */
    public static AppServer start() throws IOException {
        AppServer s = new AppServer(URI.create(ir.dormeVio.okhttp.Modles.AppUtils.siteUrl).getPort(), DATA_FILE);
        s.server.start();
        return s;
    }

    public void stop() {
        server.stop(0);
    }

    /** What the server received at one address (devices, comments, forms, ...), oldest first. */
    public synchronized List<JsonObject> received(String what) {
        return received.computeIfAbsent(what, k -> new ArrayList<>());
    }

    public static void main(String[] args) throws IOException {
        start();
        System.out.println("app server stand-in at " + ir.dormeVio.okhttp.Modles.AppUtils.baseUrl);
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    synchronized void handle(HttpExchange exchange) throws IOException {
        String address = exchange.getRequestURI().getPath();
        if (!address.startsWith("/api/")) {
            Path file = files.resolve(address.substring(1));
            boolean found = Files.isRegularFile(file);
            send(exchange, found ? 200 : 404, found ? Files.probeContentType(file) : null, found ? Files.readAllBytes(file) : new byte[0]);
            return;
        }
        String[] path = address.substring(5).split("/");
        byte[] raw = exchange.getRequestBody().readAllBytes();
        String body = new String(raw, StandardCharsets.UTF_8);
        JsonObject reply;
        try {
            reply = answer(path, body, exchange.getRequestHeaders().getFirst("Content-Type"));
        } catch (RuntimeException e) {
            reply = null;
        }
        if (reply == null) {
            reply = new JsonObject();
            reply.addProperty("status", false);
        }
        send(exchange, 200, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange exchange, int code, String type, byte[] out) throws IOException {
        if (type != null) exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    JsonObject answer(String[] path, String body, String contentType) {
        String name = path[0];
        JsonObject request = body.startsWith("{") ? JsonParser.parseString(body).getAsJsonObject() : new JsonObject();
        switch (name) {
            case "login": return login(request);
            case "register": return register(request);
            case "logout": return status(tokens.remove(str(request, "token")) != null);
            case "exists": return status(userOf(str(request, "token")) != null);
            case "password": return password(request);
            case "comments": return comment(request);
            case "formContent": return form(path[1], body, contentType);
            case "frameRanks": return frameRank(path[1], request);
            default:
        }
        if (path.length < 2 || !APP_ID.equals(path[1])) return null;
        switch (name) {
            case "changes": return changes(path.length > 2 ? Integer.parseInt(path[2]) : 0);
            case "version": return version(path.length > 2 ? path[2] : "");
            case "devices": return store("devices", request);
            case "competitionAnswers": return store("competitionAnswers", request);
            case "commentRanks": return commentRank(request);
            default:
        }
        boolean update = name.startsWith("update");
        String list = update ? Character.toLowerCase(name.charAt(6)) + name.substring(7) : name;
        String[] keys = LISTS.get(list);
        if (keys == null) return null;
        List<String> rest = new ArrayList<>(Arrays.asList(path).subList(2, path.length));
        String since = update && !rest.isEmpty() ? rest.remove(rest.size() - 1) : null;
        String category = rest.isEmpty() ? null : rest.get(0);
        boolean subscriber = userOf(str(request, "token")) != null;
        JsonObject reply = status(true);
        for (String key : keys) {
            JsonElement all = data.get(key);
            if (all != null && all.isJsonObject()) {
                reply.add(key, since == null || newer(all.getAsJsonObject(), since) ? all : null);
                continue;
            }
            JsonArray rows = new JsonArray();
            if (all != null) {
                for (JsonElement e : all.getAsJsonArray()) {
                    JsonObject row = e.getAsJsonObject();
                    boolean membersOnly = num(row, "subscriberGroupId") > 0;
                    if (!subscriber && membersOnly) continue;
                    // a members' request gets the subscriber-only rows whatever their time
                    if (since != null && !newer(row, since) && !membersOnly) continue;
                    if (category != null && row.has("cat_id") && !category.equals(str(row, "cat_id"))) continue;
                    rows.add(row);
                }
            }
            reply.add(key, rows);
        }
        if (list.equals("notifications")) reply.addProperty("active", true);
        return reply;
    }

    static boolean newer(JsonObject row, String since) {
        String updated = str(row, "updated_at");
        return updated != null && updated.compareTo(since) > 0;
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static int num(JsonObject o, String key) {
        String s = str(o, key);
        return s == null || s.isEmpty() ? 0 : Integer.parseInt(s);
    }

    static JsonObject status(boolean ok) {
        JsonObject o = new JsonObject();
        o.addProperty("status", ok);
        return o;
    }

    JsonObject changes(int since) {
        JsonArray rows = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("changes")) {
            if (num(e.getAsJsonObject(), "version") > since) rows.add(e);
        }
        JsonObject reply = status(true);
        reply.add("changes", rows);
        return reply;
    }

    /** Records that a table changed, so that the app's next changes request fetches it. */
    void changed(String table) {
        int version = 0;
        for (JsonElement e : data.getAsJsonArray("changes")) {
            version = Math.max(version, num(e.getAsJsonObject(), "version"));
        }
        JsonObject change = new JsonObject();
        change.addProperty("tableName", table);
        change.addProperty("version", version + 1);
        change.addProperty("subscribers", 0);
        data.getAsJsonArray("changes").add(change);
    }

    JsonObject version(String installed) {
        JsonObject current = data.getAsJsonObject("appVersion").deepCopy();
        current.addProperty("status", compareVersions(str(current, "appVersion"), installed) > 0);
        return current;
    }

    static int compareVersions(String a, String b) {
        Matcher ma = Pattern.compile("\\d+").matcher(a), mb = Pattern.compile("\\d+").matcher(b == null ? "" : b);
        while (true) {
            boolean ha = ma.find(), hb = mb.find();
            if (!ha && !hb) return 0;
            int c = Integer.compare(ha ? Integer.parseInt(ma.group()) : 0, hb ? Integer.parseInt(mb.group()) : 0);
            if (c != 0) return c;
        }
    }

    JsonObject store(String what, JsonObject request) {
        request.addProperty("created_at", now());
        received(what).add(request);
        return status(true);
    }

    JsonObject form(String formId, String body, String contentType) {
        JsonObject form = new JsonObject();
        form.addProperty("formId", formId);
        form.addProperty("contentType", contentType);
        form.addProperty("body", body);
        return store("formContents", form);
    }

    /** The first row of a list of the data whose key has this value. */
    JsonObject find(String list, String key, String value) {
        for (JsonElement e : data.getAsJsonArray(list)) {
            if (value != null && value.equals(str(e.getAsJsonObject(), key))) return e.getAsJsonObject();
        }
        return null;
    }

    /** The rows whose key has another value than the request's: a device's earlier vote goes. */
    static JsonArray othersThan(JsonArray rows, String key, JsonObject request) {
        JsonArray kept = new JsonArray();
        for (JsonElement r : rows) {
            if (!str(r.getAsJsonObject(), key).equals(str(request, key))) kept.add(r);
        }
        return kept;
    }

    JsonObject findUser(String userName) {
        return find("users", "user_name", userName);
    }

    JsonObject userOf(String token) {
        if (token == null || !tokens.containsKey(token) || expiries.get(token).before(new Date())) return null;
        return findUser(tokens.get(token));
    }

    JsonObject users(boolean ok, String message, JsonObject user) {
        JsonObject reply = status(ok);
        reply.addProperty("message", message);
        if (user != null) reply.add("user", user);
        return reply;
    }

    JsonObject login(JsonObject request) {
        JsonObject user = findUser(str(request, "userName"));
        if (user == null || !str(user, "password").equals(str(request, "password"))) {
            return users(false, "نام کاربری یا رمز عبور نادرست است", null);
        }
        String token = UUID.randomUUID().toString();
        Date expiry = new Date(System.currentTimeMillis() + TOKEN_DAYS * 24 * 3600 * 1000);
        tokens.put(token, str(user, "user_name"));
        expiries.put(token, expiry);
        JsonObject shown = new JsonObject();
        for (String key : new String[]{"name", "last_name", "user_name", "phone_number", "avatar"}) {
            shown.add(key, user.get(key));
        }
        shown.addProperty("access_token", token);
        shown.addProperty("expire_token", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(expiry));
        return users(true, "خوش آمدید", shown);
    }

    JsonObject register(JsonObject request) {
        if (findUser(str(request, "user_name")) != null) {
            return users(false, "این نام کاربری پیش از این ثبت شده است", null);
        }
        JsonObject user = new JsonObject();
        for (String key : new String[]{"name", "last_name", "user_name", "phone_number", "password"}) {
            user.add(key, request.get(key));
        }
        user.addProperty("avatar", "");
        data.getAsJsonArray("users").add(user);
        return users(true, "ثبت نام انجام شد", null);
    }

    JsonObject password(JsonObject request) {
        JsonObject user = userOf(str(request, "token"));
        if (user == null || !str(user, "password").equals(str(request, "password"))) return status(false);
        user.addProperty("password", str(request, "newPassword"));
        return status(true);
    }

    /** A comment is published on its frame at once and shows in the next contents request. */
    JsonObject comment(JsonObject request) {
        store("comments", request);
        JsonObject frame = find("frames", "id", str(request, "frameId"));
        if (frame == null) return status(false);
        if (!frame.has("publishedComments")) frame.add("publishedComments", new JsonArray());
        JsonObject comment = new JsonObject();
        comment.addProperty("id", 1000 + received("comments").size());
        comment.addProperty("frameId", num(frame, "id"));
        comment.addProperty("fatherId", num(request, "fatherId"));
        for (String key : new String[]{"name", "family", "comment"}) comment.add(key, request.get(key));
        comment.addProperty("likes", 0);
        comment.addProperty("dislikes", 0);
        comment.addProperty("publishFlag", 1);
        comment.addProperty("created_at", now());
        comment.addProperty("updated_at", now());
        comment.add("commentRanks", new JsonArray());
        frame.getAsJsonArray("publishedComments").add(comment);
        frame.addProperty("updated_at", now());
        changed("content");
        return status(true);
    }

    /** One vote per device and comment: "1" is a like, "0" a dislike. */
    JsonObject commentRank(JsonObject request) {
        store("commentRanks", request);
        for (JsonElement f : data.getAsJsonArray("frames")) {
            JsonArray comments = f.getAsJsonObject().getAsJsonArray("publishedComments");
            if (comments == null) continue;
            for (JsonElement c : comments) {
                JsonObject comment = c.getAsJsonObject();
                if (!str(comment, "id").equals(str(request, "commentSurveyId"))) continue;
                JsonArray ranks = comment.has("commentRanks") ? comment.getAsJsonArray("commentRanks") : new JsonArray();
                JsonArray kept = othersThan(ranks, "macAddress", request);
                int likes = 0, dislikes = 0;
                JsonObject rank = new JsonObject();
                rank.addProperty("id", received("commentRanks").size());
                rank.addProperty("commentSurveyId", num(comment, "id"));
                for (String key : new String[]{"vote", "macAddress", "voteType"}) rank.add(key, request.get(key));
                rank.addProperty("created_at", now());
                rank.addProperty("updated_at", now());
                kept.add(rank);
                for (JsonElement r : kept) {
                    if ("1".equals(str(r.getAsJsonObject(), "voteType"))) likes++; else dislikes++;
                }
                comment.add("commentRanks", kept);
                comment.addProperty("likes", likes);
                comment.addProperty("dislikes", dislikes);
                JsonObject reply = status(true);
                reply.addProperty("likes", String.valueOf(likes));
                reply.addProperty("dislikes", String.valueOf(dislikes));
                reply.addProperty("vote", str(request, "voteType"));
                return reply;
            }
        }
        return status(false);
    }

    /** One rank per device and frame; answers the frame's new count and average. */
    JsonObject frameRank(String frameId, JsonObject request) {
        store("frameRanks", request);
        JsonObject frame = find("frames", "id", frameId);
        if (frame == null) return status(false);
        JsonArray ranks = frame.has("frame_ranks") ? frame.getAsJsonArray("frame_ranks") : new JsonArray();
        JsonArray kept = othersThan(ranks, "hardwareIdentity", request);
        JsonObject rank = new JsonObject();
        rank.addProperty("frameId", num(frame, "id"));
        rank.add("hardwareIdentity", request.get("hardwareIdentity"));
        rank.add("rank", request.get("rank"));
        kept.add(rank);
        double sum = 0;
        for (JsonElement r : kept) sum += num(r.getAsJsonObject(), "rank");
        float average = (float) (sum / kept.size());
        frame.add("frame_ranks", kept);
        frame.addProperty("rankCount", kept.size());
        frame.addProperty("rankAvg", average);
        JsonObject reply = status(true);
        reply.addProperty("count", String.valueOf(kept.size()));
        reply.addProperty("rankAvg", String.valueOf(average));
        return reply;
    }
}
