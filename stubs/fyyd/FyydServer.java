package fyyd;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for fyyd's podcast directory (it cannot be reached here): a loopback HTTP server for
 * GET /0.2/search/podcast?term=&count= over the catalogue file stubs/fyyd/catalogue.tsv (title, feed
 * URL, image URL, author; the property fyyd.catalogue names another), answering in fyyd's JSON shape.
 *
 *   java stubs/fyyd/FyydServer.java PORT
 */
public final class FyydServer {
    private final List<String[]> catalogue = new ArrayList<>();
    public final HttpServer server;

    private FyydServer(int port) throws IOException {
        Path file = Path.of(System.getProperty("fyyd.catalogue", "stubs/fyyd/catalogue.tsv"));
        for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
            if (!line.isBlank()) {
                catalogue.add(line.split("\t"));
            }
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/0.2/search/podcast", this::search);
        server.start();
    }

    /** Starts a server on port (0: any free one). */
    public static FyydServer start(int port) throws IOException {
        return new FyydServer(port);
    }

    /** The base URL that the app's fyyd client takes. */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/0.2/";
    }

    public static void main(String[] args) throws IOException {
        System.out.println("fyyd stand-in at " + start(Integer.parseInt(args[0])).baseUrl());
    }

    private void search(HttpExchange exchange) throws IOException {
        String term = "";
        int count = Integer.MAX_VALUE;
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            String[] kv = pair.split("=", 2);
            String value = kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "";
            if (kv[0].equals("term")) {
                term = value.toLowerCase(Locale.ROOT);
            } else if (kv[0].equals("count")) {
                count = Integer.parseInt(value);
            }
        }
        StringBuilder data = new StringBuilder();
        for (String[] podcast : catalogue) {
            // A match is a case-insensitive substring of the title or author only, and each result
            // carries just the four catalogue fields, where fyyd's own search returns fuller
            // podcast records.
            boolean match = podcast[0].toLowerCase(Locale.ROOT).contains(term) || podcast[3].toLowerCase(Locale.ROOT).contains(term);
            if (match && count-- > 0) {
                data.append(data.length() == 0 ? "" : ",").append("{\"title\":\"").append(podcast[0])
                        .append("\",\"xmlURL\":\"").append(podcast[1]).append("\",\"imgURL\":\"").append(podcast[2])
                        .append("\",\"author\":\"").append(podcast[3]).append("\"}");
            }
        }
        byte[] body = ("{\"status\":1,\"msg\":\"ok\",\"data\":[" + data + "]}").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
