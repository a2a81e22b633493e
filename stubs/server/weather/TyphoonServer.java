/*
 * Stand-in for the typhoon data service that ws/Typhoons.java names (it can't be reached here).
 * It listens on 127.0.0.1 and answers from a JSON file {"typhoons": [...], "points": [...]}:
 *   GET /weather/typhoon              -> {"data": [every typhoon]}
 *   GET /weather/typhoon_list?tid=X   -> {"data": [the points whose typhoon_id is X, in file order]}
 * and 404 for any other path. The request target may be a path or, through a proxy, a whole URL.
 */
package weather;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class TyphoonServer {
    private final HttpServer server;
    private final JsonArray typhoons;
    private final JsonArray points;

    /** Port 0 takes a free one. */
    public TyphoonServer(File data, int port) throws IOException {
        JsonObject all = JsonParser.parseString(
                new String(Files.readAllBytes(data.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        typhoons = all.getAsJsonArray("typhoons");
        points = all.getAsJsonArray("points");
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::answer);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        URI target = exchange.getRequestURI();
        JsonArray data = null;
        if ("/weather/typhoon".equals(target.getPath())) {
            data = typhoons;
        } else if ("/weather/typhoon_list".equals(target.getPath())) {
            String tid = parameter(target.getRawQuery(), "tid");
            data = new JsonArray();
            for (JsonElement point : points) {
                if (point.getAsJsonObject().get("typhoon_id").getAsString().equals(tid)) {
                    data.add(point);
                }
            }
        }
        if (data == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        JsonObject body = new JsonObject();
        body.add("data", data);
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String parameter(String query, String name) {
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0 && pair.substring(0, eq).equals(name)) {
                    return URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
                }
            }
        }
        return null;
    }
}
