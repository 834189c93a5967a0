package com.dravalix.host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import com.vk.sdk.VKWorld;
import com.vk.sdk.api.VKParameters;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for VK's API host api.vkontakte.ru, which no run may reach: an HTTPS server on
 * 127.0.0.1:443, where the JVM's hosts file (stubs/vk-hosts) puts that host. It answers
 * /method/NAME?query from the VK SDK stand-in's world (VKWorld) without a session, so of the
 * world's methods only getProfiles answers there. Its key is the one the build makes, named with
 * its password by the system properties vk.tls.keystore and vk.tls.password.
 */
public class VKApiServer {
    public static final int PORT = 443;

    private static HttpsServer sServer;

    /** Starts the server once; later calls, and a port that is already served, leave it be. */
    public static synchronized void start() throws Exception {
        if (sServer != null) {
            return;
        }
        char[] password = System.getProperty("vk.tls.password").toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("vk.tls.keystore"))) {
            keys.load(in, password);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, password);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keyManagers.getKeyManagers(), null, null);
        try {
            sServer = HttpsServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        } catch (BindException alreadyServed) {
            return;
        }
        sServer.setHttpsConfigurator(new HttpsConfigurator(tls));
        sServer.createContext("/method/", VKApiServer::handle);
        sServer.start();
        System.out.println("[VKApiServer] listening on 127.0.0.1:" + PORT);
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestURI().getPath().substring("/method/".length());
        VKParameters params = new VKParameters();
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        String body = VKWorld.get().answer(method, params, null).toString();
        System.out.println("[VKApiServer] " + method + " " + params + " -> " + body);
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }
}
