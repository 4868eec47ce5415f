package com.calrario.geowaveserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the Geowave server, which can't be had: a small HTTP server on this machine's
 * loopback that answers the Geowave SDK's calls (form posts to /devices, /location, /campaigns
 * and /open). It keeps the registered devices, their last location, the campaigns it is given
 * and which device opened which, in memory.
 * Start: java -cp target/classes com.calrario.geowaveserver.GeowaveServer PORT [MESSAGE URL]...
 * (each MESSAGE URL pair adds a campaign; "" for no URL). Tests create it in-process.
 */
public class GeowaveServer implements HttpHandler {
    // Devices by handset udid, with the facts they registered.
    public final Map<String, Map<String, String>> devices = new ConcurrentHashMap<>();
    // Last location by handset udid, as "latitude,longitude".
    public final Map<String, String> locations = new ConcurrentHashMap<>();
    // "udid campaignId" for each campaign a device opened.
    public final Set<String> opened = ConcurrentHashMap.newKeySet();
    // Campaigns as {id, message, url, date in ms}.
    private final List<String[]> campaigns = new CopyOnWriteArrayList<>();
    private final HttpServer server;

    public GeowaveServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        GeowaveServer geowaveServer = new GeowaveServer(Integer.parseInt(args[0]));
        for (int i = 1; i + 1 < args.length; i += 2) {
            geowaveServer.addCampaign(args[i], args[i + 1]);
        }
        System.out.println("Geowave server stand-in on port " + args[0]);
    }

    public void stop() {
        server.stop(0);
    }

    public String addCampaign(String message, String url) {
        String id = String.valueOf(campaigns.size() + 1);
        campaigns.add(new String[] {id, message, url, String.valueOf(System.currentTimeMillis())});
        return id;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                form.put(pair.substring(0, equals), URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
            }
        }
        String udid = String.valueOf(form.get("handsetUdid"));
        StringBuilder response = new StringBuilder();

        switch (exchange.getRequestURI().getPath()) {
            case "/devices":
                devices.put(udid, form);
                break;
            case "/location":
                locations.put(udid, form.get("latitude") + "," + form.get("longitude"));
                break;
            case "/open":
                opened.add(udid + " " + form.get("campaign"));
                break;
            case "/campaigns":
                for (String[] campaign : campaigns) {
                    response.append(response.length() == 0 ? "[" : ",").append(String.format("{\"id\":\"%s\",\"message\":%s,\"url\":%s,\"date\":%s,\"open\":%b}",
                            campaign[0], quote(campaign[1]), quote(campaign[2]), campaign[3], opened.contains(udid + " " + campaign[0])));
                }
                response.append(response.length() == 0 ? "[]" : "]");
                break;
            default:
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
        }

        byte[] body = response.toString().getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    private static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
