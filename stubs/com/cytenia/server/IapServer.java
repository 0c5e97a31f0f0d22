// Stand-in for the CyteNia IAP verification server (not reachable here): a loopback HTTP server that a run or test
// starts. It verifies purchase tokens against the PlayStore stand-in's record of issued purchases, answers order
// queries from the orders it verified and redeems only the CD keys it is given, in the {code,msg,data} envelope.
package com.cytenia.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PlayStore;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class IapServer {
    public static final int CODE_SUCCESS = 1;
    public static final int CODE_NOT_FOUND = 404;

    private final HttpServer server;
    private final Map<String, String> cdKeys = new HashMap<>();
    private final Map<String, JSONObject> verifiedOrders = new HashMap<>();

    private IapServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/api/client/v1/iap/verify", exchange -> reply(exchange, verify(JSON.parseObject(readBody(exchange)))));
        server.createContext("/api/client/v1/iap/query", exchange -> reply(exchange, query(readQuery(exchange))));
        server.createContext("/api/client/v1/redemption/check", exchange -> reply(exchange, redeem(readQuery(exchange))));
    }

    /** Starts a server on the loopback address and a free port. */
    public static IapServer start() throws IOException {
        IapServer iapServer = new IapServer();
        iapServer.server.start();
        return iapServer;
    }

    /** The base URL to give the SDK's "serverUrl" setting. */
    public String getBaseUrl() {
        InetSocketAddress address = server.getAddress();
        return "http://" + address.getAddress().getHostAddress() + ":" + address.getPort();
    }

    /** Makes a CD key redeemable, once, for a platform sku. */
    public synchronized void addCdKey(String cdKey, String platformSku) {
        cdKeys.put(cdKey, platformSku);
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized JSONObject verify(JSONObject request) {
        Purchase purchase = PlayStore.getInstance().findIssuedPurchase(request.getString("purchaseToken"));
        boolean verified = purchase != null && purchase.getOrderId().equals(request.getString("tradeOrderId"))
                && String.join(",", purchase.getSkus()).equals(request.getString("productId"));
        JSONObject order = new JSONObject();
        for (String key : new String[]{"appKey", "currency", "extra", "productId", "purchaseToken", "tradeOrderId", "orderType", "amount"}) {
            order.put(key, request.get(key));
        }
        order.put("purchaseStatus", verified ? "PURCHASED" : "UNKNOWN");
        order.put("verifyStatus", verified ? "VERIFIED" : "UNKNOWN");
        if (verified && "SUBSCRIBE".equals(request.getString("orderType"))) {
            order.put("subscribeStartTime", formatTime(purchase.getPurchaseTime()));
            order.put("subscribeExpireTime", formatTime(PlayStore.getInstance().getExpiryTime(purchase)));
        }
        if (verified) {
            verifiedOrders.put(purchase.getOrderId(), order);
        }
        order.put("serverTime", formatTime(System.currentTimeMillis()));
        return envelope(CODE_SUCCESS, "success", order);
    }

    private synchronized JSONObject query(Map<String, String> request) {
        JSONObject order = verifiedOrders.get(request.get("tradeOrderId"));
        if (order == null) {
            return envelope(CODE_NOT_FOUND, "order not found", null);
        }
        order.put("serverTime", formatTime(System.currentTimeMillis()));
        return envelope(CODE_SUCCESS, "success", order);
    }

    private synchronized JSONObject redeem(Map<String, String> request) {
        String platformSku = cdKeys.remove(request.get("code"));
        return platformSku != null ? envelope(CODE_SUCCESS, "success", platformSku)
                : envelope(CODE_NOT_FOUND, "cd key not found or used", null);
    }

    private static JSONObject envelope(int code, String msg, Object data) {
        JSONObject envelope = new JSONObject();
        envelope.put("code", code);
        envelope.put("msg", msg);
        envelope.put("data", data);
        return envelope;
    }

    private static String formatTime(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(time));
    }

    private static String readBody(HttpExchange exchange) throws IOException {
        try (InputStream body = exchange.getRequestBody()) {
            return new String(body.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static Map<String, String> readQuery(HttpExchange exchange) {
        Map<String, String> query = new HashMap<>();
        String rawQuery = exchange.getRequestURI().getRawQuery();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                String[] keyValue = pair.split("=", 2);
                query.put(URLDecoder.decode(keyValue[0], StandardCharsets.UTF_8),
                        keyValue.length > 1 ? URLDecoder.decode(keyValue[1], StandardCharsets.UTF_8) : "");
            }
        }
        return query;
    }

    private static void reply(HttpExchange exchange, JSONObject envelope) throws IOException {
        byte[] body = JSON.toJSONString(envelope).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
