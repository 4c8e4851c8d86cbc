package gpoddernet;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the gpodder.net server (it cannot be reached here): a loopback HTTP server with the
 * login and device endpoints of its API for the accounts it is started with.
 *
 *   java stubs/gpoddernet/GpodderServer.java PORT USER:PASSWORD...
 */
public final class GpodderServer {
    private static final Pattern LOGIN = Pattern.compile("/api/2/auth/([^/]+)/login\\.json");
    private static final Pattern DEVICE = Pattern.compile("/api/2/devices/([^/]+)/([\\w.-]+)\\.json");
    private static final Pattern DEVICES = Pattern.compile("/api/2/devices/([^/]+)\\.json");

    private final Map<String, String> accounts;
    private final Map<String, String> sessions = new ConcurrentHashMap<>();
    /** user -> device id -> {caption, type} */
    private final Map<String, Map<String, String[]>> devices = new ConcurrentHashMap<>();
    public final HttpServer server;

    private GpodderServer(int port, Map<String, String> accounts) throws IOException {
        this.accounts = accounts;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts a server on port (0: any free one) for accounts of user name to password. */
    public static GpodderServer start(int port, Map<String, String> accounts) throws IOException {
        return new GpodderServer(port, accounts);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public static void main(String[] args) throws IOException {
        Map<String, String> accounts = new LinkedHashMap<>();
        for (int i = 1; i < args.length; i++) {
            String[] account = args[i].split(":", 2);
            accounts.put(account[0], account[1]);
        }
        System.out.println("gpodder.net stand-in on port " + start(Integer.parseInt(args[0]), accounts).port());
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String method = exchange.getRequestMethod();
        Matcher login = LOGIN.matcher(path);
        Matcher device = DEVICE.matcher(path);
        Matcher list = DEVICES.matcher(path);
        if (method.equals("POST") && login.matches()) {
            if (!basicAuth(exchange, login.group(1))) {
                send(exchange, 401, "");
                return;
            }
            String session = UUID.randomUUID().toString();
            sessions.put(session, login.group(1));
            exchange.getResponseHeaders().add("Set-Cookie", "sessionid=" + session + "; Path=/");
            send(exchange, 200, "");
        } else if (method.equals("POST") && device.matches()) {
            if (!authorized(exchange, device.group(1))) {
                send(exchange, 401, "");
                return;
            }
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            devices.computeIfAbsent(device.group(1), u -> new ConcurrentHashMap<>())
                    .put(device.group(2), new String[] {field(body, "caption"), field(body, "type")});
            send(exchange, 200, "");
        } else if (method.equals("GET") && list.matches()) {
            if (!authorized(exchange, list.group(1))) {
                send(exchange, 401, "");
                return;
            }
            StringBuilder json = new StringBuilder("[");
            for (Map.Entry<String, String[]> entry : devices.getOrDefault(list.group(1), Map.of()).entrySet()) {
                // Subscriptions is always 0 here, whereas gpodder.net reports how many
                // subscriptions each device has.
                json.append(json.length() > 1 ? "," : "").append("{\"id\":\"").append(entry.getKey())
                        .append("\",\"caption\":\"").append(entry.getValue()[0].replace("\"", "\\\""))
                        .append("\",\"type\":\"").append(entry.getValue()[1]).append("\",\"subscriptions\":0}");
            }
            send(exchange, 200, json.append("]").toString());
        } else {
            send(exchange, 404, "");
        }
    }

    private boolean basicAuth(HttpExchange exchange, String user) {
        String header = exchange.getRequestHeaders().getFirst("Authorization");
        String password = accounts.get(user);
        return header != null && password != null && header.equals("Basic "
                + Base64.getEncoder().encodeToString((user + ":" + password).getBytes(StandardCharsets.UTF_8)));
    }

    /** The session of a login of user, or user's password. */
    private boolean authorized(HttpExchange exchange, String user) {
        String cookie = exchange.getRequestHeaders().getFirst("Cookie");
        Matcher session = Pattern.compile("sessionid=([\\w-]+)").matcher(cookie == null ? "" : cookie);
        return (session.find() && user.equals(sessions.get(session.group(1)))) || basicAuth(exchange, user);
    }

    private static String field(String json, String name) {
        Matcher value = Pattern.compile("\"" + name + "\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"").matcher(json);
        return value.find() ? value.group(1).replace("\\\"", "\"") : "";
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
