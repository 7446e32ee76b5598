/*
 * Stand-in for the user-center SDK's backend server (a game's server, not rebuilt): a small
 * com.sun.net.httpserver.HttpServer on 127.0.0.1 (port 0 = free port) that the tests and the
 * start launch. It decrypts the SDK's RSA records with the private key matching the SDK's public
 * key and remembers what it got. start() points the SDK's URL bases at it.
 */
package ucserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.*;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.*;
import java.util.concurrent.*;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import javax.crypto.Cipher;

import org.json.JSONObject;

public final class UserCenterServer {
    private static final String PRIVATE_KEY = "MIICdwIBADANBgkqhkiG9w0BAQEFAASCAmEwggJdAgEAAoGBANJz5x/o1MwzAx12Nr1AtWoOtpoEIdI7hb/O7VhtOpJfQMHftO77vNGmxXb8guorRAr5CA3imQ7DoAcJ+89shU79D84Lf0o7K149DzZFaEHqmOrVKttF+b1aVftgYevLWrnKuvydQ8GhCVhmIe8N/0G8fo92LGbLM0AmD1ve5vwjAgMBAAECgYEAiqWhFvyldQIGg1pmJbiDzCN1WXJvdbmRHBSPeTo85EGswA1JfkiK1PQyE3m4Jd3rLe9yxvMKMxfeTcTeCIFOMNGdjAt698hPzBODlsOLgotXmo9Fj8t/If1Mse1DfqyOgmzmRlLuqe6Bblx36fQJHY0yHZ7+BLGmS6wJg6qzgIECQQDx+owRerXkKVIls4eGLk2SBJut3bWp6GaCGPmS0eldoxcMN9iTB1b6bRr5HySQjPVrtyU/bkZJfbFmVjstSMjJAkEA3qW1F59WIoBWWlYqsk+YeT+a3U3RB2qsAmorJ1KPNjBoea6GB+360ZzgCoxz/q9uScK/64nha/eBpLPdQ/S/iwJAIjOGfqX4dYI9oSSJ4DZFMoFCO8XdemFls7ex9sWClYCKrmhqTQW5jnXDXTjAo0m5GnttYVTFzHdejpdbj9/8uQJAXZrrTNgnXW/5Xhd18et23hr4n+wUYnrdgFJkfC7AmPa3JdlS7kiGN9QteSHdrojQ5F/lUkBwrnSrY7Re5TAjywJBAMcq0M55kQ/Rz++Z9KojaUBVdilTpj3g51DyGL20/+vPmqk84jydMFSHZmmWpjKCCKKyeTUCWVffsG4KpoHohfE=";
    private static final String JSON = "application/json; charset=utf-8";
    private static final byte[] PNG = solidPng();

    private final HttpServer server;
    private final ExecutorService executor = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "ucserver");
        t.setDaemon(true);
        return t;
    });
    private final String base;
    private final PrivateKey key;
    private volatile String modules = "{\"base\":1,\"match\":1,\"tactic\":1,\"role\":1,\"fight\":1,\"spread\":1,\"shop\":1}";
    private volatile String pot = "{\"pot\":1,\"gonglvspot\":1,\"matchspot\":0,\"bbsawardpot\":1,\"createzonepot\":0,\"creategonglvpot\":1}";
    private volatile String menu;
    private final Map<String, List<JSONObject>> received = new ConcurrentHashMap<>();
    private final Set<String> roles = ConcurrentHashMap.newKeySet();
    private final List<Map<String, String>> stays = new CopyOnWriteArrayList<>();
    /** (path, params) of every request, oldest first. */
    private final List<Map.Entry<String, Map<String, String>>> log = new CopyOnWriteArrayList<>();

    private UserCenterServer(HttpServer server) throws Exception {
        this.server = server;
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        key = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(PRIVATE_KEY)));
        menu = "{\"r_code\":0,\"data\":{\"sharetype\":0,\"list\":[{\"title\":\"Invite\",\"link\":\"" + base
                + "page/invite.html\",\"spot\":1},{\"title\":\"Rewards\",\"link\":\"" + base + "page/rewards.html\",\"spot\":0}]}}";
        server.setExecutor(executor);
        server.createContext("/", this::handle);
    }

    /** Starts a server and points "ucsdk.api.base" (base + "dc") and "ucsdk.web.base" at it. */
    public static synchronized UserCenterServer start() {
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            UserCenterServer s = new UserCenterServer(http);
            http.start();
            System.setProperty("ucsdk.api.base", s.base + "dc");
            System.setProperty("ucsdk.web.base", s.base);
            return s;
        } catch (Exception e) {
            throw new IllegalStateException("user-center stand-in failed to start", e);
        }
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** "http://127.0.0.1:<port>/" */
    public String base() {
        return base;
    }

    public void setModules(String json) {
        modules = json;
    }

    public void setPot(String dataJson) {
        pot = dataJson;
    }

    public void setMenu(String json) {
        menu = json;
    }

    /** Decrypted records of a kind: "base", "data", "ext" or "fight". */
    public List<JSONObject> received(String kind) {
        synchronized (log) {
            return new ArrayList<>(received.getOrDefault(kind, Collections.emptyList()));
        }
    }

    public List<Map<String, String>> stays() {
        synchronized (log) {
            return new ArrayList<>(stays);
        }
    }

    /** Number of requests whose path ends with suffix. */
    public int hits(String suffix) {
        synchronized (log) {
            return (int) log.stream().filter(e -> e.getKey().endsWith(suffix)).count();
        }
    }

    /** Params (GET query or POST form) of the last request whose path ends with suffix; null if none. */
    public Map<String, String> lastParams(String suffix) {
        return log.stream().filter(e -> e.getKey().endsWith(suffix)).reduce((x, y) -> y).map(Map.Entry::getValue).orElse(null);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> p = new HashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), p);
            parseForm(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
            String[] kinds = path.endsWith("role/attr") ? new String[]{"base", "data", "ext"}
                    : path.endsWith("role/fight") ? new String[]{"fight"} : new String[0];
            int kept = 0;
            synchronized (log) { // a request's log entry and its records show up together
                log.add(Map.entry(path, Collections.unmodifiableMap(p)));
                for (String kind : kinds) {
                    kept += keep(p, kind);
                }
                if (path.endsWith("log/mod/stay")) {
                    Map<String, String> stay = new HashMap<>(p);
                    stay.keySet().retainAll(List.of("token", "type", "stay"));
                    stays.add(Collections.unmodifiableMap(stay));
                }
            }
            if (path.endsWith("sys/mod/sdk")) {
                send(ex, 200, JSON, new JSONObject().put("r_code", 0).put("data", new JSONObject(modules)));
            } else if (kinds.length > 0) {
                send(ex, 200, JSON, kept > 0 ? new JSONObject().put("r_code", 0) : new JSONObject().put("r_code", 1).put("r_msg", "no record"));
            } else if (path.endsWith("role/token")) {
                JSONObject b = decrypt(p.get("base"));
                send(ex, 200, JSON, b != null && roles.contains(roleKey(b))
                        ? new JSONObject().put("r_code", 0).put("r_token", UUID.randomUUID().toString().replace("-", ""))
                        : new JSONObject().put("r_code", 2).put("r_msg", "unknown role"));
            } else if (path.endsWith("log/mod/stay")) {
                send(ex, 200, JSON, new JSONObject().put("r_code", 0));
            } else if (path.endsWith("sdkapi/pot.html")) {
                send(ex, 200, JSON, new JSONObject().put("code", 1).put("data", new JSONObject(pot)));
            } else if (path.endsWith("sdkapi/menu.html")) {
                send(ex, 200, JSON, menu);
            } else if (path.endsWith("sdkapi/image.html")) {
                send(ex, 200, "image/png", PNG);
            } else if (path.endsWith(".html") || path.equals("/")) {
                send(ex, 200, "text/html; charset=utf-8", "<html><head><title>Page</title></head><body>"
                        + path.replace("&", "&amp;").replace("<", "&lt;") + "</body></html>");
            } else {
                send(ex, 404, "text/plain", "not found");
            }
        } catch (Exception e) {
            send(ex, 500, "text/plain", String.valueOf(e));
        } finally {
            ex.close();
        }
    }

    /** Decrypts param kind, if present, into the records of that kind; 1 when kept. */
    private int keep(Map<String, String> p, String kind) {
        JSONObject record = decrypt(p.get(kind));
        if (record == null) {
            return 0;
        }
        received.computeIfAbsent(kind, k -> new CopyOnWriteArrayList<>()).add(record);
        if (kind.equals("base")) {
            roles.add(roleKey(record));
        }
        return 1;
    }

    private static String roleKey(JSONObject base) {
        return base.optString("gid") + ":" + base.optString("gs") + ":" + base.optString("gr");
    }

    /** 32-char hash, then Base64 of 128-byte RSA blocks; null when anything does not fit. */
    private JSONObject decrypt(String msg) {
        try {
            byte[] data = Base64.getMimeDecoder().decode(msg.substring(32));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, key);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            for (int off = 0; off < data.length; off += 128) {
                out.write(cipher.doFinal(data, off, Math.min(128, data.length - off)));
            }
            return new JSONObject(new String(out.toByteArray(), StandardCharsets.UTF_8));
        } catch (Exception e) {
            return null;
        }
    }

    private static void parseForm(String form, Map<String, String> into) {
        for (String pair : form == null ? new String[0] : form.split("&")) {
            int eq = pair.indexOf('=');
            if (!pair.isEmpty()) {
                into.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
    }

    private static void send(HttpExchange ex, int code, String type, Object body) throws IOException {
        byte[] bytes = body instanceof byte[] ? (byte[]) body : String.valueOf(body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length);
        ex.getResponseBody().write(bytes);
    }

    /** A 16x16 PNG of one colour. */
    private static byte[] solidPng() {
        try {
            ByteArrayOutputStream z = new ByteArrayOutputStream();
            try (DeflaterOutputStream d = new DeflaterOutputStream(z)) {
                for (int i = 0; i < 16 * 49; i++) { // each row: filter byte 0, then 16 RGB pixels
                    d.write(i % 49 == 0 ? 0 : new int[]{0x33, 0x99, 0xff}[(i % 49 - 1) % 3]);
                }
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            chunk(png, "IHDR", ByteBuffer.allocate(13).putInt(16).putInt(16).put(new byte[]{8, 2, 0, 0, 0}).array());
            chunk(png, "IDAT", z.toByteArray());
            chunk(png, "IEND", new byte[0]);
            return png.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        ByteBuffer buf = ByteBuffer.allocate(12 + data.length).putInt(data.length).put(type.getBytes(StandardCharsets.US_ASCII)).put(data);
        CRC32 crc = new CRC32();
        crc.update(buf.array(), 4, 4 + data.length);
        out.writeBytes(buf.putInt((int) crc.getValue()).array());
    }
}
