/*
 * Serves over HTTPS with SSLContext.getDefault on a cached thread pool. Every answer is HTTP 200
 * with JSON, so failures show only in the body, and an exception while answering becomes status
 * false. Tokens and sessions live in this instance's maps, so after stop() and start() earlier
 * tokens are refused.
 */
package apiserver;

import com.huawei.hms.api.HuaweiMobileServicesUtil;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.SSLContext;

import org.json.JSONObject;

/**
 * Stand-in for the GM88 API server (https://www.sdk-api.example/api/index.php) and the pay notify
 * URLs it hands out. It listens on 443 of this machine, where stubs/hosts points those names, with
 * the key store stubs/server.p12; it answers from its input:
 * user.login_by_third_token checks the player signature of Huawei's services, game.info and
 * order.create take only the tokens and sessions it issued, and any other path is a notify URL,
 * accepted when the purchase signature checks. It records every request it was sent.
 */
public class ApiServer {
    private static final String API_PATH = "/api/index.php";
    private static ApiServer running;

    private final HttpsServer server;
    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    private final Map<String, String> sessions = new ConcurrentHashMap<>();
    private final List<Map<String, String>> received = Collections.synchronizedList(new ArrayList<Map<String, String>>());
    private final AtomicInteger orders = new AtomicInteger();

    private ApiServer() throws Exception {
        server = HttpsServer.create(new InetSocketAddress(443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", this::handle);
        server.start();
    }

    /**
     * The running server, started on the first call.
     */
    public static synchronized ApiServer start() throws Exception {
        if (running == null) {
            running = new ApiServer();
        }
        return running;
    }

    public static synchronized void stop() {
        if (running != null) {
            running.server.stop(0);
            running = null;
        }
    }

    /**
     * Each request's parameters, with its path under "path".
     */
    public List<Map<String, String>> received() {
        return received;
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        parse(exchange.getRequestURI().getRawQuery(), params);
        parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), params);
        String path = exchange.getRequestURI().getPath();
        params.put("path", path);
        received.add(params);
        String answer;
        try {
            answer = (API_PATH.equals(path) ? api(params) : notify(params)).toString();
        } catch (Exception e) {
            answer = "{\"status\":\"false\"}";
        }
        byte[] body = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        OutputStream os = exchange.getResponseBody();
        os.write(body);
        os.close();
    }

    private JSONObject api(Map<String, String> params) throws Exception {
        String action = String.valueOf(params.get("action"));
        String token = params.get("token");
        switch (action) {
            case "user.login_by_third_token": {
                JSONObject info = new JSONObject(params.get("validate_info"));
                String playerId = info.getString("playerId");
                String sign = HuaweiMobileServicesUtil.sign(playerId + info.getString("ts"));
                if (!sign.equals(info.getString("playerSSign"))) {
                    return new JSONObject().put("status", "false").put("msg", "bad player signature");
                }
                String sid = UUID.randomUUID().toString();
                String newToken = UUID.randomUUID().toString();
                tokens.put(newToken, playerId);
                sessions.put(sid, newToken);
                return new JSONObject().put("status", "true").put("sid", sid).put("uid", "hw_" + playerId)
                        .put("token", newToken).put("nickname", "玩家" + playerId);
            }
            case "game.info":
                if (token == null || !tokens.containsKey(token)) {
                    return new JSONObject().put("status", false).put("msg", "token invalid");
                }
                return new JSONObject().put("status", true)
                        .put("down_url", "https://www.sdk-api.example/game/index.html?accessToken=" + token);
            case "order.create": {
                String sid = params.get("sid");
                if (sid == null || token == null || !token.equals(sessions.get(sid))) {
                    return new JSONObject().put("status", "false").put("msg", "session invalid");
                }
                String orderId = "GM" + orders.incrementAndGet();
                JSONObject channelOrderInfo = new JSONObject().put("developerPayload", orderId)
                        .put("productName", params.get("item_name")).put("amount", params.get("coins"))
                        .put("productId", params.get("item_id")).put("notify_url", params.get("notify_url"));
                return new JSONObject().put("status", "true").put("order_id", orderId)
                        .put("channel_order_info", channelOrderInfo);
            }
            default:
                return new JSONObject().put("status", "false").put("msg", "unknown action " + action);
        }
    }

    private JSONObject notify(Map<String, String> params) throws Exception {
        String data = params.get("INAPP_PURCHASE_DATA");
        boolean valid = data != null && HuaweiMobileServicesUtil.sign(data).equals(params.get("INAPP_DATA_SIGNATURE"));
        return new JSONObject().put("result", valid ? 0 : 1).put("status", valid ? "true" : "false");
    }

    /**
     * A later pair overwrites an earlier one, and body parameters overwrite query parameters of
     * the same name.
     */
    private static void parse(String query, Map<String, String> params) throws IOException {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int index = pair.indexOf('=');
            String key = index < 0 ? pair : pair.substring(0, index);
            String value = index < 0 ? "" : pair.substring(index + 1);
            params.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
    }
}
