// Stand-in of Mojang's two profile look-ups, on localhost: a name's id (/users/profiles/minecraft/NAME)
// and that id's textures (/session/minecraft/profile/ID, signed only with ?unsigned=false). A name of
// 3 to 16 letters, digits or underscores is known; its id holds the name's bytes, and its textures
// and signature are made from it. Any other name or id is unknown (404).
package org.bukkit.craftbukkit;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Base64;
import java.util.HexFormat;

public final class MojangStandIn {

    private static final String NAME = "\\w{3,16}";

    private MojangStandIn() {
    }

    public static void start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/users/profiles/minecraft/", exchange -> {
            String name = lastSegment(exchange);
            answer(exchange, name.matches(NAME) ? "{\"id\":\"" + id(name) + "\",\"name\":\"" + name + "\"}" : null);
        });
        server.createContext("/session/minecraft/profile/", exchange -> {
            String id = lastSegment(exchange);
            String name = id.matches("[0-9a-f]{32}") ? new String(HexFormat.of().parseHex(id), StandardCharsets.UTF_8).replace("\0", "") : "";
            if (!name.matches(NAME)) {
                answer(exchange, null);
                return;
            }
            String value = Base64.getEncoder().encodeToString(("{\"profileId\":\"" + id + "\",\"profileName\":\"" + name + "\"}").getBytes(StandardCharsets.UTF_8));
            String signature = "unsigned=false".equals(exchange.getRequestURI().getQuery()) ? ",\"signature\":\"" + sign(value) + "\"" : "";
            answer(exchange, "{\"id\":\"" + id + "\",\"name\":\"" + name + "\",\"properties\":[{\"name\":\"textures\",\"value\":\""
                    + value + "\"" + signature + "}]}");
        });
        server.start();
        System.out.println("Mojang stand-in on http://localhost:" + port);
    }

    private static String lastSegment(HttpExchange exchange) {
        String path = exchange.getRequestURI().getRawPath();
        return path.substring(path.lastIndexOf('/') + 1);
    }

    private static String id(String name) {
        return HexFormat.of().formatHex(Arrays.copyOf(name.getBytes(StandardCharsets.UTF_8), 16));
    }

    private static String sign(String value) {
        try {
            return Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-256").digest(value.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * A null body answers 404, as Mojang does for an unknown name.
     */
    private static void answer(HttpExchange exchange, String body) throws IOException {
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
        }
        exchange.close();
    }
}
