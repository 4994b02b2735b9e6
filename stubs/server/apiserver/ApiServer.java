/*
 * Stand-in for the app's backend API, which cannot be had here: a JDK-only HTTP server on
 * 127.0.0.1 that answers the endpoints the app calls with the code/message/data JSON its beans
 * read, from its own state and stubs/server/settings.properties. It prints one line per request.
 */
package apiserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.StringJoiner;
import java.util.UUID;

public class ApiServer {
    /** Every ad info and error log sent, as its parameters. */
    public final List<Map<String, String>> adInfos = Collections.synchronizedList(new ArrayList<>());
    public final List<Map<String, String>> errorLogs = Collections.synchronizedList(new ArrayList<>());
    /** Open and closed app and game records by id: user, kind, gameId, closed. */
    public final Map<String, Map<String, String>> records = Collections.synchronizedMap(new HashMap<>());
    private final Properties settings = new Properties();
    private final Set<String> blockedDevices;
    private final Map<String, String> tokenDevice = new HashMap<>();
    private final Map<String, String> deviceToken = new HashMap<>();
    private final Map<String, String> deviceUser = new HashMap<>();
    private final Map<String, Integer> groupings = new HashMap<>();
    private final HttpServer server;

    public ApiServer(int port, Collection<String> blockedDevices) throws IOException {
        this.blockedDevices = new HashSet<>(blockedDevices);
        try (InputStreamReader in = new InputStreamReader(new FileInputStream("stubs/server/settings.properties"), StandardCharsets.UTF_8)) {
            settings.load(in);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Issues a token for the device, as the app's login does. */
    public synchronized String login(String uuid) {
        String token = UUID.randomUUID().toString();
        deviceUser.putIfAbsent(uuid, String.valueOf(deviceUser.size() + 1));
        deviceToken.put(uuid, token);
        tokenDevice.put(token, uuid);
        return token;
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> params = new LinkedHashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            if (!pair.isEmpty()) {
                String[] kv = pair.split("=", 2);
                params.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length < 2 ? "" : URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
            }
        }
        String path = exchange.getRequestURI().getPath();
        Map<String, Object> answer = answer(path, params, exchange.getRequestHeaders().getFirst("token"));
        StringJoiner shown = new StringJoiner(" ");
        params.forEach((k, v) -> shown.add(k + "=" + (v.length() > 40 ? v.substring(0, 40) + "…" : v)));
        System.out.println("[api] " + path + " " + shown + " -> " + answer.get("code"));
        byte[] out = json(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private synchronized Map<String, Object> answer(String path, Map<String, String> p, String token) {
        if (path.equals("/comic/user/login")) {
            return ok(login(p.get("uuid")));
        }
        String device = tokenDevice.get(token);
        if (device == null) {
            return map("code", 5003, "message", "unknown token");
        }
        if (blockedDevices.contains(device)) {
            return map("code", 5005, "message", "device blocked");
        }
        if (!token.equals(deviceToken.get(device))) {
            return map("code", 5004, "message", "token expired");
        }
        String user = deviceUser.get(device);
        switch (path) {
            case "/comic/user/findUserInfo":
                return ok(map("id", user));
            case "/comic/system/loadingInitialSystemInfo":
                return ok(map("system", map("qq", settings.getProperty("qq")),
                        "ad", map("appId", settings.getProperty("ad.appId"),
                                "splashAd", settings.getProperty("ad.splashAd"),
                                "interstitialAd", settings.getProperty("ad.interstitialAd"),
                                "rewardedVideoAd", settings.getProperty("ad.rewardedVideoAd"),
                                "motivateNum", Integer.valueOf(settings.getProperty("ad.motivateNum")),
                                "motivateSum", Integer.valueOf(settings.getProperty("ad.motivateSum")))));
            case "/comic/system/getAgreement":
                return ok(map("privacyPolicy", settings.getProperty("privacyPolicy")));
            case "/comic/home/selectedList":
                List<Object> comics = new ArrayList<>();
                for (String title : settings.getProperty("comics").split("\\|")) {
                    comics.add(map("id", comics.size() + 1, "title", title));
                }
                return ok(comics);
            case "/comic/system/getAdGrouping":
                String key = user + "/" + p.get("type");
                groupings.putIfAbsent(key, groupings.size() + 1);
                return ok(map("grouping", groupings.get(key)));
            case "/comic/system/openApp":
                return ok(openRecord(user, "app", null));
            case "/comic/game/gameStartRecording":
                return ok(openRecord(user, "game", p.get("gameId")));
            case "/comic/system/closeApp":
                return closeRecord(user, "app", p.get("recordsId"));
            case "/comic/game/gameEndRecord":
                return closeRecord(user, "game", p.get("recordsId"));
            case "/comic/AD/adInfo":
                adInfos.add(p);
                return ok(null);
            case "/comic/system/uploadUserErrorLogs":
                errorLogs.add(p);
                return ok(null);
            default:
                return map("code", 404, "message", "no such endpoint");
        }
    }

    private String openRecord(String user, String kind, String gameId) {
        String id = String.valueOf(records.size() + 1);
        records.put(id, new HashMap<>(Map.of("user", user, "kind", kind, "gameId", String.valueOf(gameId), "closed", "false")));
        return id;
    }

    private Map<String, Object> closeRecord(String user, String kind, String id) {
        Map<String, String> record = records.get(id);
        if (record == null || !record.get("user").equals(user) || !record.get("kind").equals(kind)) {
            return map("code", 4004, "message", "unknown record");
        }
        record.put("closed", "true");
        return ok(null);
    }

    private static Map<String, Object> ok(Object data) {
        return map("code", 200, "message", "success", "data", data);
    }

    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    private static String json(Object value) {
        if (value == null || value instanceof Number) {
            return String.valueOf(value);
        }
        if (value instanceof Map || value instanceof List) {
            boolean isMap = value instanceof Map;
            StringJoiner items = new StringJoiner(",", isMap ? "{" : "[", isMap ? "}" : "]");
            for (Object item : isMap ? ((Map<?, ?>) value).entrySet() : (List<?>) value) {
                items.add(isMap ? json(((Map.Entry<?, ?>) item).getKey()) + ":" + json(((Map.Entry<?, ?>) item).getValue()) : json(item));
            }
            return items.toString();
        }
        StringBuilder s = new StringBuilder("\"");
        for (char c : value.toString().toCharArray()) {
            if (c == '"' || c == '\\') {
                s.append('\\').append(c);
            } else if (c < 0x20) {
                s.append(String.format("\\u%04x", (int) c));
            } else {
                s.append(c);
            }
        }
        return s.append('"').toString();
    }
}
