package com.deque.stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;

/**
 * Stand-in for the scan library's servers (auth token endpoint, results service and checkpoint
 * service), which cannot be had here. It listens on this machine only, on the port given at start,
 * serves exactly the paths of AuthClientInterface, AttestClientInterface and
 * CheckpointClientInterface with the JSON that those clients read, and keeps everything in memory.
 *
 * Tokens: the password grant checks the users it was started with; the refresh grant takes a refresh
 * token that it issued and that has not expired; anything else answers 401. A request without an
 * Authorization header is served as the local user; a bearer token that it did not issue, or that has
 * expired, answers 401.
 *
 * Start it alone with: AttestServer PORT TOKEN_SECONDS REFRESH_SECONDS USER:PASSWORD...
 */
public class AttestServer {

    static final String LOCAL_USER = "local";
    private static final String TOKEN_PATH = "/auth/realms/deque/protocol/openid-connect/token";

    private final HttpServer server;
    private final Map<String, String> passwords;
    private final int tokenSeconds;
    private final int refreshSeconds;
    /** Issued access and refresh tokens. Every request is handled under the server's lock. */
    private final Map<String, Issued> accessTokens = new HashMap<>();
    private final Map<String, Issued> refreshTokens = new HashMap<>();
    /** Results by "userId/packageName/resultId", in posting order. */
    private final Map<String, Kept> results = new LinkedHashMap<>();
    private final Map<String, JsonObject> checkpoints = new HashMap<>();

    private static final class Issued {
        final String user;
        final long expiresAtMillis;

        Issued(String user, long expiresAtMillis) {
            this.user = user;
            this.expiresAtMillis = expiresAtMillis;
        }
    }

    private static final class Kept {
        final String body;
        final String user;
        final Set<String> tags = new TreeSet<>();

        Kept(String body, String user) {
            this.body = body;
            this.user = user;
        }
    }

    public AttestServer(int port, int tokenSeconds, int refreshSeconds, Map<String, String> passwords)
            throws IOException {
        this.passwords = passwords;
        this.tokenSeconds = tokenSeconds;
        this.refreshSeconds = refreshSeconds;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        Map<String, String> users = new HashMap<>();
        for (int i = 3; i < args.length; i++) {
            String[] user = args[i].split(":", 2);
            users.put(user[0], user[1]);
        }
        AttestServer server = new AttestServer(Integer.parseInt(args[0]), Integer.parseInt(args[1]),
                Integer.parseInt(args[2]), users);
        System.out.println("Serving on " + server.url());
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        String body = new String(readAll(exchange), StandardCharsets.UTF_8);
        try {
            if (path.equals(TOKEN_PATH) && method.equals("POST")) {
                JsonObject token = token(form(body));
                send(exchange, token == null ? 401 : 200, token);
                return;
            }
            String user = caller(exchange.getRequestHeaders().getFirst("Authorization"));
            if (user == null) {
                send(exchange, 401, null);
                return;
            }
            JsonElement answer = route(method, path, exchange.getRequestURI().getRawQuery(), body, user);
            send(exchange, answer == null ? 404 : 200, answer);
        } catch (RuntimeException e) {
            send(exchange, 400, null);
        }
    }

    private JsonElement route(String method, String path, String query, String body, String user) {
        String[] parts = path.split("/");
        if (method.equals("POST") && path.equals("/attest/result/axe")) {
            return postResult(JsonParser.parseString(body).getAsJsonObject(), user);
        }
        if (method.equals("GET") && path.startsWith("/attest/result/axe/") && parts.length == 7) {
            Kept result = results.get(keyPath(parts));
            return result == null ? null : JsonParser.parseString(result.body);
        }
        if (method.equals("POST") && path.startsWith("/attest/result/tag/") && parts.length == 7) {
            Kept result = results.get(keyPath(parts));
            if (result == null) return null;
            for (JsonElement tag : JsonParser.parseString(body).getAsJsonArray()) {
                result.tags.add(tag.getAsString());
            }
            return key(parts[4], parts[5], parts[6]);
        }
        if (method.equals("GET") && path.equals("/attest/results/summaries")) {
            return summaries(form(query));
        }
        if (method.equals("GET") && path.equals("/attest/user")) {
            return userInfo(user);
        }
        if (path.equals("/university/checkpoints")) {
            if (method.equals("PUT")) {
                checkpoints.put(user, JsonParser.parseString(body).getAsJsonObject());
                return new JsonObject();
            }
            return checkpoints.getOrDefault(user, new JsonObject());
        }
        return null;
    }

    private JsonObject token(Map<String, String> form) {
        String user = null;
        if ("password".equals(form.get("grant_type"))) {
            String password = passwords.get(form.get("username"));
            user = password != null && password.equals(form.get("password")) ? form.get("username") : null;
        } else if ("refresh_token".equals(form.get("grant_type"))) {
            user = holder(refreshTokens, form.get("refresh_token"));
        }
        if (user == null) return null;
        JsonObject token = new JsonObject();
        token.addProperty("access_token", issue(accessTokens, user, tokenSeconds));
        token.addProperty("expires_in", tokenSeconds);
        token.addProperty("refresh_token", issue(refreshTokens, user, refreshSeconds));
        token.addProperty("refresh_expires_in", refreshSeconds);
        token.addProperty("token_type", "Bearer");
        return token;
    }

    private static String issue(Map<String, Issued> tokens, String user, int seconds) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, new Issued(user, System.currentTimeMillis() + seconds * 1000L));
        return token;
    }

    /** The user an issued, unexpired token belongs to, else null. */
    private static String holder(Map<String, Issued> tokens, String token) {
        Issued issued = token == null ? null : tokens.get(token);
        return issued != null && System.currentTimeMillis() < issued.expiresAtMillis ? issued.user : null;
    }

    private String caller(String authorization) {
        if (authorization == null) return LOCAL_USER;
        return authorization.startsWith("Bearer ") ? holder(accessTokens, authorization.substring(7)) : null;
    }

    private JsonObject postResult(JsonObject result, String user) {
        JsonObject metaData = object(object(result, "axeContext"), "axeMetaData");
        String packageName = metaData != null && metaData.has("appIdentifier")
                ? metaData.get("appIdentifier").getAsString() : "";
        String resultId = UUID.randomUUID().toString();
        results.put(user + "/" + packageName + "/" + resultId, new Kept(result.toString(), user));
        return key(user, packageName, resultId);
    }

    private JsonArray summaries(Map<String, String> query) {
        JsonArray list = new JsonArray();
        String tagsQuery = query.get("tags");
        List<String> wanted = new ArrayList<>();
        if (tagsQuery != null) {
            for (String tag : tagsQuery.split("::")) {
                if (!tag.trim().isEmpty()) wanted.add(tag.trim());
            }
        }
        for (Kept kept : results.values()) {
            JsonObject result = JsonParser.parseString(kept.body).getAsJsonObject();
            JsonObject context = object(result, "axeContext");
            JsonObject device = object(context, "axeDevice");
            JsonObject metaData = object(context, "axeMetaData");
            if (!kept.tags.containsAll(wanted)
                    || !matches(query.get("user"), kept.user)
                    || !matches(query.get("app"), text(metaData, "appIdentifier"))
                    || !matchesOs(query.get("os"), text(device, "osVersion"))) {
                continue;
            }
            JsonObject counts = new JsonObject();
            JsonArray ruleResults = result.getAsJsonArray("axeRuleResults");
            for (JsonElement ruleResult : ruleResults == null ? new JsonArray() : ruleResults) {
                String ruleId = ruleResult.getAsJsonObject().get("ruleId").getAsString();
                String status = ruleResult.getAsJsonObject().get("status").getAsString();
                if (!counts.has(ruleId)) counts.add(ruleId, new JsonObject());
                JsonObject statusCounts = counts.getAsJsonObject(ruleId);
                statusCounts.addProperty(status, statusCounts.has(status) ? statusCounts.get(status).getAsInt() + 1 : 1);
            }
            JsonObject summary = new JsonObject();
            summary.add("summary", counts);
            summary.add("axeDevice", device);
            summary.add("axeMetaData", metaData);
            JsonArray tagList = new JsonArray();
            kept.tags.forEach(tagList::add);
            summary.add("tags", tagList);
            summary.addProperty("scanName", text(metaData, "screenTitle"));
            list.add(summary);
        }
        return list;
    }

    private static boolean matches(String wanted, String value) {
        return wanted == null || wanted.equals(value);
    }

    /** "android" matches an OS text that names Android, "ios" one that does not. */
    private static boolean matchesOs(String wanted, String os) {
        if (wanted == null) return true;
        if (os == null) return false;
        boolean android = os.toLowerCase().contains("android");
        return wanted.equalsIgnoreCase("android") ? android : wanted.equalsIgnoreCase("ios") && !android;
    }

    private JsonObject userInfo(String user) {
        boolean firstTime = true;
        for (Kept kept : results.values()) {
            firstTime &= !user.equals(kept.user);
        }
        JsonObject info = new JsonObject();
        info.addProperty("firstTimeUser", firstTime);
        info.addProperty("userId", user);
        info.addProperty("displayName", user.equals(LOCAL_USER) ? "Local User" : user);
        return info;
    }

    private static JsonObject key(String userId, String packageName, String resultId) {
        JsonObject key = new JsonObject();
        key.addProperty("userId", userId);
        key.addProperty("packageName", packageName);
        key.addProperty("resultId", resultId);
        return key;
    }

    private static String keyPath(String[] parts) {
        return parts[4] + "/" + parts[5] + "/" + parts[6];
    }

    private static JsonObject object(JsonObject parent, String name) {
        return parent != null && parent.has(name) && parent.get(name).isJsonObject() ? parent.getAsJsonObject(name) : null;
    }

    private static String text(JsonObject parent, String name) {
        return parent != null && parent.has(name) && !parent.get(name).isJsonNull() ? parent.get(name).getAsString() : null;
    }

    /** Form or query fields, decoded. */
    private static Map<String, String> form(String encoded) {
        Map<String, String> fields = new HashMap<>();
        if (encoded == null) return fields;
        for (String field : encoded.split("&")) {
            String[] pair = field.split("=", 2);
            if (pair.length == 2) fields.put(decode(pair[0]), decode(pair[1]));
        }
        return fields;
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] readAll(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = exchange.getRequestBody().read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, JsonElement body) throws IOException {
        byte[] bytes = (body == null ? "{}" : body.toString()).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
