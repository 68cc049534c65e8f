// Back-end stand-in for this project (not the real service): a small HTTP server on 127.0.0.1 that answers
// every path of http/API.java (form-encoded POST, JSON {"code","msg","data"}) from State, stands in for the
// OSS bucket (PUT / GET /<bucket>/<key>), and serves the update APK, the web pages and the seed's images.
package com.fenberel.backend;

import com.google.gson.*;
import com.sun.net.httpserver.*;

import java.awt.image.BufferedImage;
import java.io.*;
import java.math.*;
import java.net.*;
import java.security.*;
import java.util.*;
import java.util.concurrent.Executors;
import javax.imageio.ImageIO;

import static java.nio.charset.StandardCharsets.UTF_8;

public class Backend {

    /** Amounts go out as strings with two decimals, as the models read them. */
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().registerTypeAdapter(BigDecimal.class,
            (JsonSerializer<BigDecimal>) (v, t, c) -> new JsonPrimitive(State.money(v))).create();

    private final HttpServer server;
    private final State state;

    private Backend(int port) throws IOException {
        try (InputStream in = Objects.requireNonNull(Backend.class.getResourceAsStream("/backend-seed.json"), "seed")) {
            state = new State(GSON.fromJson(new InputStreamReader(in, UTF_8), State.Seed.class));
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "backend");
            t.setDaemon(true);
            return t;
        }));
        server.start();
        state.baseUrl = url();
    }

    /** Starts on 127.0.0.1 at the port (0 = any free one) with the seed from backend-seed.json. */
    public static Backend start(int port) {
        try {
            return new Backend(port);
        } catch (IOException e) {
            throw new IllegalStateException("back end could not start", e);
        }
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public State state() {
        return state;
    }

    public String lastSmsCode(String phone) {
        return state.lastSmsCode(phone);
    }

    public static void main(String[] args) throws InterruptedException {
        System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 8080).url());
        Thread.currentThread().join();
    }

    // ---- router

    private void handle(HttpExchange ex) throws IOException {
        try {
            String method = ex.getRequestMethod(), path = ex.getRequestURI().getPath().replaceAll("^/+", "");
            Map<String, String> query = parseForm(ex.getRequestURI().getRawQuery());
            byte[] body = ex.getRequestBody().readAllBytes();
            if (method.equals("POST")) {
                query.putAll(parseForm(new String(body, UTF_8)));
                send(ex, 200, "application/json; charset=utf-8", GSON.toJson(state.call(path, query)).getBytes(UTF_8));
            } else if (method.equals("PUT")) {
                // The body is stored under any bucket/key path with no check of the Authorization
                // header, whereas OSS checks the request signature on a PUT to a bucket that is
                // not public-write.
                state.putObject(path, ex.getRequestHeaders().getFirst("Content-Type"), body);
                BigInteger md5 = new BigInteger(1, MessageDigest.getInstance("MD5").digest(body));
                ex.getResponseHeaders().set("ETag", String.format("\"%032X\"", md5));
                ex.getResponseHeaders().set("x-oss-request-id", UUID.randomUUID().toString().replace("-", ""));
                ex.sendResponseHeaders(200, -1);
            } else if (path.startsWith("apk/") && path.endsWith(".apk")) {
                found(ex, "application/vnd.android.package-archive", state.apks.get(path.substring(4, path.length() - 4)));
            } else if (path.startsWith("html/")) {
                String html = page(path, query);
                found(ex, "text/html; charset=utf-8", html == null ? null : html.getBytes(UTF_8));
            } else if (state.seed.images.contains(path)) {
                found(ex, "image/png", png(path.hashCode()));
            } else {
                State.StoredObject o = state.objects.get(path);   // an OSS object: <bucket>/<key>
                // A missing object gives a plain-text "Not Found" 404 here, where OSS answers 404
                // with an XML error body whose code is NoSuchKey.
                found(ex, o == null ? null : o.contentType, o == null ? null : o.bytes);
            }
        } catch (RuntimeException | NoSuchAlgorithmException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(UTF_8));
        } finally {
            ex.close();
        }
    }

    /** The web pages the app opens under FenberelAPI.url. */
    private static String page(String path, Map<String, String> q) {
        String code = "<p class='code'>" + q.getOrDefault("code", "").replace("&", "&amp;").replace("<", "&lt;")
                .replace(">", "&gt;").replace("'", "&#39;") + "</p>";
        String img = "<img src='/img/poster.png' alt='poster'>", title, body;
        switch (path) {
            case "html/posterHtml/tuiguang_haibao.html":
                title = "推广";
                body = "<h2>邀请好友，一起赚补贴</h2><p>好友注册时填写我的邀请码：</p>" + code
                        + "<p>好友开通会员后，您可获得推广佣金；好友上传消费发票获得补贴后，您可获得服务费。</p>" + img;
                break;
            case "html/posterHtml/haibao.html":
                title = "我的海报";
                body = img + "<p>扫码注册，邀请码</p>" + code;
                break;
            case "html/notice.html":
                switch (q.getOrDefault("type", "")) {
                    case "3": title = "关于我们"; body = "我们为会员提供消费补贴、推广佣金和商家资源服务。"; break;
                    case "4": title = "商务合作"; body = "商务合作请联系：400-000-0000，或发送邮件至 bd@example.com。"; break;
                    case "5": title = "服务条款"; body = "使用本服务即表示您同意遵守平台的各项规则，上传的发票须真实有效。"; break;
                    case "6": title = "平台协议"; body = "注册即表示您同意本平台的用户协议和隐私政策。"; break;
                    default: return null;
                }
                body = "<p>" + body + "</p>";
                break;
            default:
                return null;
        }
        return "<!DOCTYPE html><html><head><meta charset='utf-8'><meta name='viewport' content='width=device-width'>"
                + "<title>" + title + "</title><style>body{font-family:sans-serif;padding:16px}"
                + ".code{font-size:28px;color:#e4393c;letter-spacing:4px}img{width:100%}</style></head><body><h1>"
                + title + "</h1>" + body + "</body></html>";
    }

    // ---- plumbing

    private static Map<String, String> parseForm(String raw) {
        Map<String, String> m = new LinkedHashMap<>();
        for (String pair : (raw == null ? "" : raw).split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                m.put(URLDecoder.decode(k, UTF_8), URLDecoder.decode(v, UTF_8));
            } catch (IllegalArgumentException e) {
                m.put(k, v);
            }
        }
        return m;
    }

    /** 200 with the bytes, or 404 when there are none. */
    private static void found(HttpExchange ex, String type, byte[] bytes) throws IOException {
        if (bytes == null) send(ex, 404, "text/plain; charset=utf-8", "Not Found".getBytes(UTF_8));
        else send(ex, 200, type, bytes);
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        ex.getResponseBody().write(bytes);
    }

    /** A 16x16 PNG of one colour taken from the seed. */
    static byte[] png(int seed) throws IOException {
        BufferedImage img = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
        int rgb = 0x606060 + ((seed & 0x7F) << 16) + (seed & 0x7F00) + (seed >> 16 & 0x7F);
        for (int i = 0; i < 256; i++) img.setRGB(i % 16, i / 16, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
