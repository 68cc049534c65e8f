// Back-end stand-in for this project (not the real service): a small HTTP server on 127.0.0.1 that answers
// every path of http/API.java (form-encoded POST, JSON {"code","msg","data"}) from State, stands in for the
// OSS bucket (PUT / GET /<bucket>/<key>), and serves the update APK, the web pages and the seed's images.
package com.fenberel.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public class Backend {

    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private final HttpServer server;
    private final ExecutorService executor;
    private final State state;

    private Backend(HttpServer server, ExecutorService executor, State state) {
        this.server = server;
        this.executor = executor;
        this.state = state;
    }

    /** Starts on 127.0.0.1 at the port (0 = any free one) with the seed from backend-seed.json. */
    public static Backend start(int port) {
        try (InputStream in = Backend.class.getResourceAsStream("/backend-seed.json")) {
            if (in == null) throw new IllegalStateException("backend-seed.json is not on the class path");
            State state = new State(GSON.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), State.Seed.class));
            HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            ExecutorService executor = Executors.newFixedThreadPool(4, r -> {
                Thread t = new Thread(r, "backend");
                t.setDaemon(true);
                return t;
            });
            Backend backend = new Backend(server, executor, state);
            server.createContext("/", backend::handle);
            server.setExecutor(executor);
            server.start();
            state.baseUrl = backend.url();
            return backend;
        } catch (IOException e) {
            throw new IllegalStateException("back end could not start", e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public State state() {
        return state;
    }

    public String lastSmsCode(String phone) {
        return state.lastSmsCode(phone);
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws InterruptedException {
        Backend backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println(backend.url());
        Thread.currentThread().join();
    }

    // ---------------------------------------------------------------- router

    private void handle(HttpExchange ex) throws IOException {
        try {
            String method = ex.getRequestMethod();
            String path = ex.getRequestURI().getPath().replaceAll("^/+", "");
            byte[] body = readAll(ex.getRequestBody());
            if (method.equals("POST")) {
                Map<String, String> form = parseForm(ex.getRequestURI().getRawQuery());
                form.putAll(parseForm(new String(body, StandardCharsets.UTF_8)));
                State.Reply r = state.call(path, form);
                Map<String, Object> out = new LinkedHashMap<>();
                out.put("code", r.code);
                out.put("msg", r.msg);
                out.put("data", r.data);
                send(ex, 200, "application/json; charset=utf-8", GSON.toJson(out).getBytes(StandardCharsets.UTF_8));
            } else if (method.equals("PUT")) {
                int slash = path.indexOf('/');
                if (slash <= 0 || slash == path.length() - 1) {
                    send(ex, 400, "text/plain", "bucket/key expected".getBytes(StandardCharsets.UTF_8));
                    return;
                }
                String type = ex.getRequestHeaders().getFirst("Content-Type");
                state.putObject(path.substring(0, slash), path.substring(slash + 1), type, body);
                ex.getResponseHeaders().set("ETag", "\"" + md5(body) + "\"");
                ex.getResponseHeaders().set("x-oss-request-id", UUID.randomUUID().toString().replace("-", ""));
                ex.sendResponseHeaders(200, -1);
            } else if (method.equals("GET") || method.equals("HEAD")) {
                get(ex, path);
            } else {
                send(ex, 405, "text/plain", new byte[0]);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private void get(HttpExchange ex, String path) throws IOException {
        Map<String, String> q = parseForm(ex.getRequestURI().getRawQuery());
        if (path.startsWith("apk/") && path.endsWith(".apk")) {
            byte[] apk;
            synchronized (state) {
                apk = state.apks.get(path.substring(4, path.length() - 4));
            }
            if (apk == null) notFound(ex);
            else send(ex, 200, "application/vnd.android.package-archive", apk);
        } else if (path.startsWith("html/")) {
            String html = page(path, q);
            if (html == null) notFound(ex);
            else send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        } else if (state.seed.images.contains(path)) {
            send(ex, 200, "image/png", png(path.hashCode()));
        } else {
            int slash = path.indexOf('/');
            State.StoredObject o = slash > 0 ? state.object(path.substring(0, slash), path.substring(slash + 1)) : null;
            if (o == null) notFound(ex);
            else send(ex, 200, o.contentType == null ? "application/octet-stream" : o.contentType, o.bytes);
        }
    }

    /** The web pages the app opens under FenberelAPI.url. */
    private String page(String path, Map<String, String> q) {
        String code = esc(q.getOrDefault("code", "")), title, body;
        switch (path) {
            case "html/posterHtml/tuiguang_haibao.html":
                title = "推广";
                body = "<h2>邀请好友，一起赚补贴</h2><p>好友注册时填写我的邀请码：</p><p class='code'>" + code + "</p>"
                        + "<p>好友开通会员后，您可获得推广佣金；好友上传消费发票获得补贴后，您可获得服务费。</p>"
                        + "<img src='/img/poster.png' alt='poster'>";
                break;
            case "html/posterHtml/haibao.html":
                title = "我的海报";
                body = "<img src='/img/poster.png' alt='poster'><p>扫码注册，邀请码</p><p class='code'>" + code + "</p>";
                break;
            case "html/notice.html":
                switch (q.getOrDefault("type", "")) {
                    case "3": title = "关于我们"; body = "<p>我们为会员提供消费补贴、推广佣金和商家资源服务。</p>"; break;
                    case "4": title = "商务合作"; body = "<p>商务合作请联系：400-000-0000，或发送邮件至 bd@example.com。</p>"; break;
                    case "5": title = "服务条款"; body = "<p>使用本服务即表示您同意遵守平台的各项规则，上传的发票须真实有效。</p>"; break;
                    case "6": title = "平台协议"; body = "<p>注册即表示您同意本平台的用户协议和隐私政策。</p>"; break;
                    default: return null;
                }
                break;
            default:
                return null;
        }
        return "<!DOCTYPE html><html><head><meta charset='utf-8'><meta name='viewport' content='width=device-width'>"
                + "<title>" + title + "</title><style>body{font-family:sans-serif;padding:16px}"
                + ".code{font-size:28px;color:#e4393c;letter-spacing:4px}img{width:100%}</style></head><body><h1>"
                + title + "</h1>" + body + "</body></html>";
    }

    // ---------------------------------------------------------------- plumbing

    private static Map<String, String> parseForm(String raw) {
        Map<String, String> m = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return m;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                m.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            } catch (IOException | IllegalArgumentException e) {
                m.put(k, v);
            }
        }
        return m;
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        if (ex.getRequestMethod().equals("HEAD")) {
            ex.getResponseHeaders().set("Content-Length", String.valueOf(bytes.length));
            ex.sendResponseHeaders(status, -1);
            return;
        }
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void notFound(HttpExchange ex) throws IOException {
        send(ex, 404, "text/plain; charset=utf-8", "Not Found".getBytes(StandardCharsets.UTF_8));
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static String md5(byte[] bytes) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) sb.append(String.format("%02X", b));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("'", "&#39;");
    }

    /** A 16x16 PNG of one colour taken from the seed. */
    static byte[] png(int seed) {
        int w = 16, h = 16;
        byte r = (byte) (0x60 + (seed & 0x7F)), g = (byte) (0x60 + ((seed >> 8) & 0x7F)), b = (byte) (0x60 + ((seed >> 16) & 0x7F));
        byte[] raw = new byte[h * (1 + w * 3)];
        for (int y = 0, i = 0; y < h; y++) {
            raw[i++] = 0;
            for (int x = 0; x < w; x++) {
                raw[i++] = r;
                raw[i++] = g;
                raw[i++] = b;
            }
        }
        Deflater d = new Deflater();
        d.setInput(raw);
        d.finish();
        byte[] buf = new byte[2048];
        int len = d.deflate(buf);
        d.end();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'}, 0, 8);
        chunk(out, "IHDR", new byte[]{0, 0, 0, (byte) w, 0, 0, 0, (byte) h, 8, 2, 0, 0, 0});
        chunk(out, "IDAT", java.util.Arrays.copyOf(buf, len));
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        int n = data.length;
        out.write(new byte[]{(byte) (n >>> 24), (byte) (n >>> 16), (byte) (n >>> 8), (byte) n}, 0, 4);
        out.write(t, 0, 4);
        out.write(data, 0, n);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        long c = crc.getValue();
        out.write(new byte[]{(byte) (c >>> 24), (byte) (c >>> 16), (byte) (c >>> 8), (byte) c}, 0, 4);
    }
}
