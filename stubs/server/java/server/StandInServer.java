package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Stand-in for the servers the app reaches (REST API, token, SMS, ad server, content data): plain
 * HTTP on 127.0.0.1, data from stubs/server/data (on the class path under server/data). This class
 * is the HTTP side; {@link Api} answers the calls. Start alone with {@code main [port]}.
 */
public final class StandInServer {

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final HttpServer http;
    private Api api;

    private StandInServer(HttpServer http) {
        this.http = http;
    }

    public int reportCount(String key) {
        return api.reportCount(key);
    }

    /** Starts on 127.0.0.1; port 0 takes a free one. */
    public static StandInServer start(int port) throws IOException {
        Api api = new Api();
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", exchange -> {
            try {
                api.handle(new Call(exchange));
            } catch (Exception e) {
                e.printStackTrace();
                exchange.sendResponseHeaders(500, -1);
            } finally {
                exchange.close();
            }
        });
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread thread = new Thread(r, "stand-in-server");
            thread.setDaemon(true);
            return thread;
        }));
        http.start();
        StandInServer server = new StandInServer(http);
        server.api = api;
        return server;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The value for the app's server setting, e.g. "http://127.0.0.1:8080". */
    public String url() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        StandInServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("stand-in server on " + server.url());
    }

    /** One request: its path, parameters from query, form, JSON or multipart body, and the reply. */
    static final class Call {
        final HttpExchange exchange;
        final String method;
        final String path;
        final Map<String, String> params = new HashMap<>();
        final Map<String, byte[]> files = new HashMap<>();

        Call(HttpExchange exchange) throws IOException {
            this.exchange = exchange;
            method = exchange.getRequestMethod();
            path = exchange.getRequestURI().getPath();
            parseForm(exchange.getRequestURI().getRawQuery());
            byte[] body = readAll(exchange.getRequestBody());
            String type = header("Content-Type");
            if (body.length == 0 || type == null) {
                return;
            }
            if (type.startsWith("application/x-www-form-urlencoded")) {
                parseForm(new String(body, StandardCharsets.UTF_8));
            } else if (type.startsWith("application/json")) {
                JsonElement json = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
                if (json.isJsonObject()) {
                    for (Map.Entry<String, JsonElement> e : json.getAsJsonObject().entrySet()) {
                        if (e.getValue().isJsonPrimitive()) {
                            params.put(e.getKey(), e.getValue().getAsString());
                        }
                    }
                }
            } else if (type.startsWith("multipart/")) {
                parseMultipart(body, type.substring(type.indexOf("boundary=") + 9));
            }
        }

        String param(String name) {
            return params.get(name);
        }

        int intParam(String name, int fallback) {
            try {
                return Integer.parseInt(params.get(name));
            } catch (NumberFormatException e) {
                return fallback;
            }
        }

        String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        /** Absolute URL on this server for a path from the data files, e.g. "img/red.png". */
        String url(String relative) {
            String host = header("Host");
            return "http://" + (host != null ? host : "127.0.0.1:" + exchange.getLocalAddress().getPort()) + "/" + relative;
        }

        void reply(int code, String contentType, byte[] bytes, boolean noCache) throws IOException {
            exchange.getResponseHeaders().set("Content-Type", contentType);
            if (noCache) {
                exchange.getResponseHeaders().set("Cache-Control", "no-cache");
            }
            exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
            if (bytes.length > 0) {
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(bytes);
                }
            }
        }

        void json(JsonElement json, boolean noCache) throws IOException {
            reply(200, "application/json; charset=utf-8", GSON.toJson(json).getBytes(StandardCharsets.UTF_8), noCache);
        }

        private void parseForm(String raw) {
            if (raw == null || raw.isEmpty()) {
                return;
            }
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
                params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }

        /**
         * Text parts go into params (a JSON string such as "\"abc\"" is unquoted, as Retrofit's Gson
         * converter writes them), file parts into files under their file name.
         */
        private void parseMultipart(byte[] body, String boundary) {
            String text = new String(body, StandardCharsets.ISO_8859_1);
            for (String part : text.split("--" + boundary.replace("\"", ""))) {
                int split = part.indexOf("\r\n\r\n");
                if (split < 0) {
                    continue;
                }
                String head = part.substring(0, split);
                String content = part.substring(split + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
                String name = attribute(head, "name");
                String fileName = attribute(head, "filename");
                byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
                if (fileName != null) {
                    files.put(fileName, bytes);
                } else if (name != null) {
                    String value = new String(bytes, StandardCharsets.UTF_8);
                    if (value.startsWith("\"")) {
                        value = JsonParser.parseString(value).getAsString();
                    }
                    params.put(name, value);
                }
            }
        }

        private static String attribute(String head, String name) {
            String key = " " + name + "=\"";
            int start = head.indexOf(key);
            if (start < 0) {
                key = ";" + name + "=\"";
                start = head.indexOf(key);
            }
            return start < 0 ? null : head.substring(start + key.length(), head.indexOf('"', start + key.length()));
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** A file under server/data on the class path, or null. */
    static byte[] resource(String name) {
        try (InputStream in = StandInServer.class.getResourceAsStream("/server/data/" + name)) {
            return in == null ? null : readAll(in);
        } catch (IOException e) {
            return null;
        }
    }

    static JsonElement data(String name) {
        byte[] bytes = resource(name);
        if (bytes == null) {
            throw new IllegalStateException("server data " + name + " is not on the class path");
        }
        return JsonParser.parseString(new String(bytes, StandardCharsets.UTF_8));
    }

}
