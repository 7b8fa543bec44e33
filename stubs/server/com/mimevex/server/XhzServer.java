// Stand-in for the app's server (not available): one HTTP server on the loopback address for the JSON API
// (POST /xhzApi.svc/<name>), the storage host (POST /put, GET /file/<key>), the APK download and the web pages.
package com.mimevex.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class XhzServer {
    /** The success flag (the app's JsonParser uses the same value). */
    public static final int FLAG_OK = 1;
    private static XhzServer instance;

    private final Store store = new Store();
    private final Api api = new Api(store);
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();

    private XhzServer(int port) throws IOException {
        final HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 50);
        http.setExecutor(Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "xhz-server");
                t.setDaemon(true);
                return t;
            }
        }));
        http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                serve(ex);
            }
        });
        // The dispatcher thread takes the daemon state of the thread that starts it: a daemon, so that the
        // server never keeps a JVM alive by itself (main() waits on purpose).
        Thread starter = new Thread(new Runnable() {
            @Override
            public void run() {
                http.start();
            }
        });
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Starts the server once per JVM (port 80, or the system property xhz.server.port) and returns it. */
    public static synchronized XhzServer start() {
        if (instance == null) {
            int port = Integer.getInteger("xhz.server.port", 80);
            try {
                instance = new XhzServer(port);
            } catch (IOException e) {
                throw new UncheckedIOException("xhz server: cannot listen on port " + port, e);
            }
            System.out.println("[xhz-server] listening on " + InetAddress.getLoopbackAddress().getHostAddress() + ":" + port);
        }
        return instance;
    }

    public Store store() {
        return store;
    }

    /** Comes back online and forgets all users, records, messages, files, codes and the version. */
    public void reset() {
        offline = false;
        store.clear();
    }

    public String lastCode(String mobile) {
        return store.lastCode(mobile);
    }

    private volatile boolean offline;

    /** While offline every API call fails with HTTP 503, as when the network drops. */
    public void setOffline(boolean offline) {
        this.offline = offline;
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        Thread.currentThread().join();
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            boolean post = "POST".equals(ex.getRequestMethod());
            byte[] body = readAll(ex.getRequestBody());
            if (offline) {
                send(ex, 503, "text/plain; charset=utf-8", "offline".getBytes(StandardCharsets.UTF_8));
            } else if (post && path.startsWith("/xhzApi.svc/")) {
                api(ex, path.substring("/xhzApi.svc/".length()), body);
            } else if (post && path.equals("/put")) {
                Map<String, String> q = query(ex);
                if (store.putFile(q.get("key"), q.get("token"), body)) {
                    Map<String, Object> reply = Api.map("key", q.get("key"), "hash", sha1(body));
                    send(ex, 200, "application/json; charset=utf-8", gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 401, "application/json; charset=utf-8", "{\"error\":\"bad token\"}".getBytes(StandardCharsets.UTF_8));
                }
            } else if (path.startsWith("/file/")) {
                file(ex, store.file(path.substring("/file/".length())), path);
            } else if (path.startsWith("/apk/")) {
                file(ex, store.apk(path.substring("/apk/".length())), path);
            } else if (path.startsWith("/view/")) {
                String html;
                synchronized (store) {
                    html = api.page(path.substring("/view/".length()), query(ex));
                }
                if (html == null) notFound(ex);
                else send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
            } else {
                notFound(ex);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", "server error".getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private void api(HttpExchange ex, String name, byte[] body) throws IOException {
        int flag = FLAG_OK;
        String msg = "操作成功";
        Object data;
        try {
            JsonElement e = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
            JsonObject in = e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
            synchronized (store) {
                data = api.call(name, in);
            }
            if (data == null) {
                notFound(ex);
                return;
            }
        } catch (Store.Fail f) {
            flag = f.flag;
            msg = f.getMessage();
            data = new ArrayList<Object>();
        } catch (JsonParseException f) {
            flag = -1;
            msg = "请求数据格式错误";
            data = new ArrayList<Object>();
        } catch (RuntimeException f) {
            f.printStackTrace();
            flag = -1;
            msg = "服务器繁忙，请稍后重试";
            data = new ArrayList<Object>();
        }
        System.out.println("[xhz-server] /" + name + " -> " + flag + (flag == FLAG_OK ? "" : " " + msg));
        Map<String, Object> reply = Api.map("result", Api.map("flag", flag, "msg", msg), "data", data);
        send(ex, 200, "application/json; charset=utf-8", gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
    }

    private static void file(HttpExchange ex, byte[] bytes, String path) throws IOException {
        if (bytes == null) {
            notFound(ex);
            return;
        }
        String ext = path.substring(path.lastIndexOf('.') + 1).toLowerCase();
        String type = ext.equals("mp4") ? "video/mp4" : ext.equals("jpg") || ext.equals("jpeg") ? "image/jpeg"
                : ext.equals("png") ? "image/png" : ext.equals("apk") ? "application/vnd.android.package-archive"
                : "application/octet-stream";
        send(ex, 200, type, bytes);
    }

    private static void notFound(HttpExchange ex) throws IOException {
        send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        ex.getResponseBody().write(bytes);
    }

    private static Map<String, String> query(HttpExchange ex) throws IOException {
        Map<String, String> q = new HashMap<String, String>();
        String raw = ex.getRequestURI().getRawQuery();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) q.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
        }
        return q;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static String sha1(byte[] data) {
        try {
            StringBuilder b = new StringBuilder();
            for (byte x : MessageDigest.getInstance("SHA-1").digest(data)) b.append(String.format("%02x", x & 0xff));
            return b.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
