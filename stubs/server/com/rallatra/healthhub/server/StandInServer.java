// Stands in for the app's server: a small in-memory HTTP backend on 127.0.0.1 (JDK HttpServer + Jackson).
package com.rallatra.healthhub.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Serves the endpoints the app calls from one store that starts from seed.json. Start it with
 * {@code StandInServer.start(port)} (0: any free port), or from the command line (port argument,
 * default 8089), and point the app at it with the system property healthhub.host.
 */
public final class StandInServer {
    private final Store store;
    private final Routes routes;
    private final HttpServer http;

    private StandInServer(int port) throws IOException {
        store = new Store(Store.loadSeed());
        routes = new Routes(store);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public static StandInServer start(int port) throws IOException {
        return new StandInServer(port);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** Back to the seed: every write since the start is forgotten. */
    public void reset() {
        synchronized (store) {
            store.reset();
        }
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        StandInServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("Stand-in server at http://127.0.0.1:" + server.port() + "/");
    }

    /** A request: its path variables, parameters (query, form and multipart text) and files. */
    static final class Req {
        final String method;
        final String host;
        final List<String> vars = new ArrayList<>();
        final Map<String, List<String>> params = new LinkedHashMap<>();
        final Map<String, Store.Upload> files = new LinkedHashMap<>();

        Req(String method, String host) {
            this.method = method;
            this.host = host;
        }

        void add(String key, String value) {
            params.computeIfAbsent(key, k -> new ArrayList<>()).add(value);
        }

        boolean has(String key) {
            return params.containsKey(key);
        }

        /** The first value sent under key, or "". */
        String p(String key) {
            List<String> v = params.get(key);
            return v == null || v.isEmpty() || v.get(0) == null ? "" : v.get(0);
        }

        /** The first non-empty value under any of the keys, or "". */
        String any(String... keys) {
            for (String k : keys) {
                if (!p(k).isEmpty()) {
                    return p(k);
                }
            }
            return "";
        }

        /** Every value sent under key or key[]. */
        List<String> list(String key) {
            List<String> v = params.get(key + "[]");
            return v != null ? v : params.getOrDefault(key, new ArrayList<>());
        }

        Map<String, String> flat() {
            Map<String, String> m = new LinkedHashMap<>();
            for (String k : params.keySet()) {
                m.put(k, p(k));
            }
            return m;
        }

        String var(int i) {
            return vars.get(i);
        }
    }

    /** An answer other than 200, with the message the app shows. */
    static final class Fail extends RuntimeException {
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        int code = 200;
        String type = "application/json; charset=utf-8";
        byte[] out;
        try {
            Req req = new Req(ex.getRequestMethod(), ex.getRequestHeaders().getFirst("Host"));
            params(req, ex.getRequestURI().getRawQuery());
            byte[] body = ex.getRequestBody().readAllBytes();
            String contentType = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            if (contentType.startsWith("application/x-www-form-urlencoded")) {
                params(req, new String(body, StandardCharsets.UTF_8));
            } else if (contentType.startsWith("multipart/")) {
                multipart(req, body, contentType.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1"));
            }
            Object answer;
            synchronized (store) {
                answer = routes.dispatch(req, ex.getRequestURI().getRawPath().substring(1));
            }
            if (answer instanceof Store.Upload) {
                Store.Upload file = (Store.Upload) answer;
                type = file.type;
                out = file.bytes;
            } else {
                out = Store.JSON.writeValueAsBytes((JsonNode) answer);
            }
        } catch (Fail f) {
            code = f.code;
            out = Store.JSON.writeValueAsBytes(Routes.obj("status", 0, "message", f.getMessage()));
        } catch (RuntimeException e) {
            code = 500;
            out = Store.JSON.writeValueAsBytes(Routes.obj("status", 0, "message", String.valueOf(e)));
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static void params(Req req, String encoded) {
        if (encoded == null || encoded.isEmpty()) {
            return;
        }
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            req.add(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private static final Pattern NAME = Pattern.compile(";\\s*name=\"([^\"]*)\"");
    private static final Pattern FILENAME = Pattern.compile(";\\s*filename=\"([^\"]*)\"");
    private static final Pattern PART_TYPE = Pattern.compile("(?i)content-type:\\s*(\\S+)");

    private static void multipart(Req req, byte[] body, String boundary) {
        byte[] delimiter = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        // The first delimiter has no CRLF before it.
        int pos = indexOf(body, Arrays.copyOfRange(delimiter, 2, delimiter.length), 0) - 2;
        while (pos >= -2) {
            int start = pos + delimiter.length;
            if (start + 2 > body.length || body[start] == '-') {
                break;
            }
            start += 2;
            int headersEnd = indexOf(body, blank, start);
            int next = indexOf(body, delimiter, headersEnd);
            if (headersEnd < 0 || next < 0) {
                break;
            }
            String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
            byte[] data = Arrays.copyOfRange(body, headersEnd + 4, next);
            Matcher name = NAME.matcher(headers);
            Matcher filename = FILENAME.matcher(headers);
            Matcher partType = PART_TYPE.matcher(headers);
            if (name.find()) {
                if (filename.find()) {
                    // A file sent as plain multipart/form-data is typed by its name, as a server would by its content.
                    String type = partType.find() && !partType.group(1).startsWith("multipart/") ? partType.group(1)
                            : URLConnection.guessContentTypeFromName(filename.group(1));
                    req.files.put(name.group(1), new Store.Upload(filename.group(1),
                            type == null ? "application/octet-stream" : type, data));
                } else {
                    req.add(name.group(1), new String(data, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
