/*
 * Stand-in for the SDK's server (not reachable here), on loopback:
 *   POST /login/index/{gameId}/{snKey}/{zoneKey}  confirms the user it is sent; no token: code 1
 *   POST /pay/create/{gameId}/{snKey}/{zoneKey}   makes an order with a new transaction id; no product or money: code 2
 * Both answer {"code":0,"data":{...}} computed from the request. Run: SdkServerStub [port], then point
 * ArkSDK at it with -Dark.sdk.url=http://127.0.0.1:{port}.
 */
package sdkserver;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class SdkServerStub {

    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/login/index/", exchange -> answer(exchange, login(read(exchange))));
        server.createContext("/pay/create/", exchange -> answer(exchange, createOrder(exchange.getRequestURI().getPath(), read(exchange))));
        server.start();
        return server;
    }

    static JSONObject login(JSONObject request) {
        if (request.getString("token") == null || request.getString("token").isEmpty()) {
            return result(1, null);
        }
        JSONObject user = new JSONObject();
        user.put("userId", request.getString("userId"));
        user.put("userName", request.getString("userName"));
        user.put("token", request.getString("token"));
        return result(0, user);
    }

    static JSONObject createOrder(String path, JSONObject order) {
        if (order.getString("productName") == null || order.getString("money") == null) {
            return result(2, null);
        }
        String gameId = path.split("/")[3];
        JSONObject payBean = new JSONObject();
        payBean.put("productName", order.getString("productName"));
        payBean.put("money", order.getString("money"));
        payBean.put("currency", order.getString("currency"));
        payBean.put("userId", order.getIntValue("snOpenId"));
        payBean.put("channel", "google");
        payBean.put("transactionId", gameId + "-" + UUID.randomUUID());
        return result(0, payBean);
    }

    private static JSONObject result(int code, JSONObject data) {
        JSONObject result = new JSONObject();
        result.put("code", code);
        result.put("data", data);
        return result;
    }

    private static JSONObject read(HttpExchange exchange) throws IOException {
        try (InputStream in = exchange.getRequestBody()) {
            JSONObject body = JSONObject.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            return body == null ? new JSONObject() : body;
        }
    }

    private static void answer(HttpExchange exchange, JSONObject result) throws IOException {
        byte[] body = result.toJSONString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        start(port);
        System.out.println("SDK server stand-in on http://127.0.0.1:" + port);
    }
}
