// Stand-in for the app's backend API (the real one cannot be had): the JDK's HTTP server over the
// in-memory state of Store, seeded from seed.json. One port, one path prefix per base URL the app
// has: /pearl/ (default base URL, v1/v2 with UserName/HashPassword), /cloud/ (cloud base URL:
// caller id, cards, call states, texts) and /portal/ (customer base URL: cookie REST).
package apistandin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class ApiStandIn {
    private final HttpServer server;
    final Store store;

    /** Starts on the loopback address; port 0 picks a free one. seed null: the bundled seed.json. */
    public ApiStandIn(int port, Reader seed) throws IOException {
        store = new Store(seed != null ? seed : new InputStreamReader(ApiStandIn.class.getResourceAsStream("/seed.json"), StandardCharsets.UTF_8));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        PearlApi pearl = new PearlApi(store);
        CloudApi cloud = new CloudApi(store);
        PortalApi portal = new PortalApi(store);
        server.createContext("/pearl/", ex -> serve(ex, "/pearl/", pearl::handle));
        server.createContext("/cloud/", ex -> serve(ex, "/cloud/", cloud::handle));
        server.createContext("/portal/", ex -> serve(ex, "/portal/", portal::handle));
        // what the phone network would do: an SMS the user sends to the verification number
        server.createContext("/sms", ex -> serve(ex, "/sms", cloud::inboundSms));
        server.start();
    }

    /** e.g. http://127.0.0.1:8099/ ; the three base URLs are this plus pearl/, cloud/, portal/. */
    public String root() {
        return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort() + "/";
    }

    public String defaultBaseUrl() { return root() + "pearl/"; }

    public String cloudBaseUrl() { return root() + "cloud/"; }

    public String customerBaseUrl() { return root() + "portal/"; }

    public void stop() { server.stop(0); }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8099;
        Reader seed = args.length > 1 ? Files.newBufferedReader(Paths.get(args[1])) : null;
        ApiStandIn s = new ApiStandIn(port, seed);
        System.out.println("API stand-in listening. Base URLs: default " + s.defaultBaseUrl() + "  cloud " + s.cloudBaseUrl() + "  customer " + s.customerBaseUrl());
    }

    interface Handler {
        Reply handle(Req r) throws IOException;
    }

    private void serve(HttpExchange ex, String prefix, Handler h) throws IOException {
        Reply reply;
        try {
            Req r = new Req(ex, prefix);
            synchronized (store) {
                reply = h.handle(r);
            }
            if (reply == null) reply = Reply.status(404, "No such endpoint: " + r.method + " " + r.path);
        } catch (RuntimeException e) {
            reply = Reply.status(400, "Bad request: " + e);
        }
        System.out.println(ex.getRequestMethod() + " " + ex.getRequestURI() + " -> " + reply.status);
        reply.headers.forEach((k, v) -> ex.getResponseHeaders().add(k, v));
        ex.getResponseHeaders().set("Content-Type", reply.type);
        ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(reply.body);
        }
    }

    /** One request: the path below the prefix (repeated slashes folded), query, headers and body. */
    static final class Req {
        final String method;
        final String path;
        final Map<String, List<String>> query = new LinkedHashMap<>();
        final Headers headers;
        final byte[] body;

        Req(HttpExchange ex, String prefix) throws IOException {
            method = ex.getRequestMethod();
            path = ex.getRequestURI().getPath().substring(Math.min(prefix.length(), ex.getRequestURI().getPath().length())).replaceAll("/+", "/").replaceAll("^/|/$", "");
            String q = ex.getRequestURI().getRawQuery();
            if (q != null) for (String kv : q.split("&")) {
                String[] p = kv.split("=", 2);
                query.computeIfAbsent(URLDecoder.decode(p[0], StandardCharsets.UTF_8).toLowerCase(), k -> new ArrayList<>())
                        .add(p.length > 1 ? URLDecoder.decode(p[1], StandardCharsets.UTF_8) : "");
            }
            headers = ex.getRequestHeaders();
            try (InputStream in = ex.getRequestBody()) {
                body = in.readAllBytes();
            }
        }

        String header(String name) { return headers.getFirst(name); }

        String q(String name) {
            List<String> v = query.get(name.toLowerCase());
            return v == null || v.isEmpty() ? null : v.get(0);
        }

        List<String> qs(String name) { return query.getOrDefault(name.toLowerCase(), new ArrayList<>()); }

        JsonElement json() {
            JsonElement e = body.length == 0 ? null : new JsonParser().parse(new String(body, StandardCharsets.UTF_8));
            return e == null || e.isJsonNull() ? new JsonObject() : e;
        }

        JsonObject obj() { return json().getAsJsonObject(); }

        boolean is(String verb, String p) { return method.equalsIgnoreCase(verb) && path.equalsIgnoreCase(p); }
    }

    static final class Reply {
        final int status;
        final String type;
        final byte[] body;
        final Map<String, String> headers = new LinkedHashMap<>();

        Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        static Reply json(int status, JsonElement e) {
            return new Reply(status, "application/json; charset=utf-8", Store.GSON.toJson(Store.out(e)).getBytes(StandardCharsets.UTF_8));
        }

        static Reply json(JsonElement e) { return json(200, e); }

        /** The v1/v2 envelope (RubyApiResponse) with data. */
        static Reply ok(JsonElement data) {
            JsonObject o = new JsonObject();
            o.add("Data", data);
            o.addProperty("Success", true);
            return json(o);
        }

        /** The envelope of a refused request, with the error for the user and for the developer. */
        static Reply fail(int status, String friendly, JsonElement data) {
            JsonObject o = new JsonObject();
            o.add("Data", data);
            o.addProperty("Success", false);
            o.addProperty("FriendlyError", friendly);
            o.addProperty("DetailedError", friendly);
            return json(status, o);
        }

        static Reply status(int status, String message) { return fail(status, message, null); }

        static Reply empty(int status) { return new Reply(status, "text/plain", new byte[0]); }

        static Reply bytes(String type, byte[] b, String fileName) {
            Reply r = new Reply(200, type, b);
            r.headers.put("Content-Disposition", "attachment; filename=\"" + fileName + "\"");
            return r;
        }
    }
}
