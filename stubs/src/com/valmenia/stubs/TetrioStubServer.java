/*
 * Stand-in for the game's API server, which these machines can't reach. It serves the two routes
 * the app reads from a JSON data file: a list of players, each {"user": {...}, "summaries": {...}}.
 * The file is read on each request, so an edit shows at once.
 */
package com.valmenia.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Locale;

public final class TetrioStubServer {

    private final Path dataFile;
    private final HttpServer server;

    /** Starts serving dataFile on the loopback address; port 0 takes a free one. */
    public TetrioStubServer(Path dataFile, int port) throws IOException {
        this.dataFile = dataFile;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The base URL the app takes as its API setting. */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        // /users/{name-or-id} or /users/{name-or-id}/summaries
        String[] parts = exchange.getRequestURI().getPath().split("/");
        JsonObject player = null;
        boolean summaries = parts.length == 4 && parts[3].equals("summaries");
        if ((parts.length == 3 || summaries) && parts[1].equals("users")) {
            player = find(parts[2].toLowerCase(Locale.ROOT));
        }
        JsonObject body = new JsonObject();
        body.addProperty("success", player != null);
        if (player != null) {
            JsonElement data = player.get(summaries ? "summaries" : "user");
            body.add("data", data != null ? data : new JsonObject());
        } else {
            JsonObject error = new JsonObject();
            error.addProperty("msg", parts.length > 2 && parts[1].equals("users")
                    ? "Player not found: " + parts[2] : "Unknown route");
            body.add("error", error);
        }
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(player != null ? 200 : 404, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JsonObject find(String key) throws IOException {
        JsonArray players;
        try (Reader reader = Files.newBufferedReader(dataFile, StandardCharsets.UTF_8)) {
            players = JsonParser.parseReader(reader).getAsJsonArray();
        }
        for (JsonElement element : players) {
            JsonObject user = element.getAsJsonObject().getAsJsonObject("user");
            if (key.equals(user.get("_id").getAsString())
                    || key.equals(user.get("username").getAsString().toLowerCase(Locale.ROOT))) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }
}
