package com.dravalix.host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the game's own server, which can't be had here: a plain HTTP server on
 * 127.0.0.1:18080, the address that the app's string settings name. Each endpoint is a route from
 * the request's last path segment to a handler of its form or query fields; an unknown one
 * answers 404. Under /vk/ it serves the photos that the VK world's users name (photo_50): the
 * files of the folder vk-photos beside the world file (system property vk.world).
 */
public class GameServer {
    public static final int PORT = 18080;

    public interface Route {
        String answer(Map<String, String> fields);
    }

    private static final Map<String, Route> sRoutes = new ConcurrentHashMap<String, Route>();
    private static HttpServer sServer;

    /** Starts the server once; later calls, and a port that is already served, leave it be. */
    public static synchronized void start() throws IOException {
        if (sServer != null) {
            return;
        }
        try {
            sServer = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        } catch (BindException alreadyServed) {
            return;
        }
        sServer.createContext("/", GameServer::handle);
        sServer.createContext("/vk/", GameServer::photo);
        PayRoutes.register();
        InviteRoutes.register();
        sServer.start();
        System.out.println("[GameServer] listening on 127.0.0.1:" + PORT);
    }

    public static void route(String endpoint, Route route) {
        sRoutes.put(endpoint, route);
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String endpoint = path.substring(path.lastIndexOf('/') + 1);
        Map<String, String> fields = parse(exchange.getRequestURI().getRawQuery());
        fields.putAll(parse(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8)));
        Route route = sRoutes.get(endpoint);
        String body = route == null ? "" : route.answer(fields);
        System.out.println("[GameServer] " + endpoint + " " + fields + " -> " + body);
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(route == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private static void photo(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        File file = new File(new File(System.getProperty("vk.world")).getParentFile(),
                "vk-photos/" + path.substring(path.lastIndexOf('/') + 1));
        byte[] bytes = file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0];
        exchange.getResponseHeaders().set("Content-Type", "image/png");
        exchange.sendResponseHeaders(bytes.length == 0 ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    private static Map<String, String> parse(String form) {
        Map<String, String> fields = new LinkedHashMap<String, String>();
        if (form == null || form.isEmpty()) {
            return fields;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            fields.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return fields;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            bytes.write(buffer, 0, n);
        }
        return bytes.toByteArray();
    }
}
