// Stand-in for the app's servers (its REST API roots, image host and web pages; every host name in
// stubs/server/hosts): HTTP on 127.0.0.1:80 and HTTPS on 127.0.0.1:443, data seeded from stubs/server/seed.json.
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * One server per JVM: {@link #start()} is idempotent even across class loaders (Robolectric loads
 * test classes per sandbox), since the running instance is found through System properties;
 * {@link #reset()} puts the data back to the seed; {@link #mails()} lists the e-mails it "sent"
 * (verification and password-reset links, which open on the same server).
 */
public final class StandInServer {

    static final String RESET = "standin.reset", MAILS = "standin.mails", STORE = "standin.store";
    static final Pattern PLACEHOLDER = Pattern.compile("/ph/([0-9a-fA-F]{6})_(\\d{1,4})x(\\d{1,4})\\.(png|gif)"), UPLOAD = Pattern.compile("/up/(\\d+)");
    static final Pattern BOUNDARY = Pattern.compile("boundary=\"?([^\";]+)\"?"), NAME = Pattern.compile("name=\"([^\"]*)\""), FILENAME = Pattern.compile("filename=\"");

    private final Store store;
    private final Api api;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Map<String, byte[]> images = new HashMap<>();

    private StandInServer(Store store) {
        this.store = store;
        this.api = new Api(store);
    }

    /** Starts the server unless one already runs in this JVM. */
    public static synchronized void start() {
        if (System.getProperties().get(RESET) instanceof Runnable) return;
        System.setProperty("java.awt.headless", "true");
        Store store = new Store();
        StandInServer server = new StandInServer(store);
        ExecutorService pool = Executors.newCachedThreadPool(r -> {
            Thread thread = new Thread(r, "stand-in server");
            thread.setDaemon(true);
            return thread;
        });
        try {
            InetAddress local = InetAddress.getByName(System.getProperty("standin.address", "127.0.0.1"));
            HttpServer http = HttpServer.create(new InetSocketAddress(local, 80), 64);
            http.createContext("/", server::handle);
            http.setExecutor(pool);
            String keyStore = System.getProperty("standin.keyStore");
            HttpsServer https = null;
            if (keyStore != null && new File(keyStore).isFile()) {
                KeyStore keys = KeyStore.getInstance("PKCS12");
                try (InputStream in = new FileInputStream(keyStore)) {
                    keys.load(in, "changeit".toCharArray());
                }
                KeyManagerFactory managers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                managers.init(keys, "changeit".toCharArray());
                SSLContext ssl = SSLContext.getInstance("TLS");
                ssl.init(managers.getKeyManagers(), null, null);
                https = HttpsServer.create(new InetSocketAddress(local, 443), 64);
                https.setHttpsConfigurator(new HttpsConfigurator(ssl));
                https.createContext("/", server::handle);
                https.setExecutor(pool);
            } else {
                System.err.println("[stand-in server] no key store in standin.keyStore: HTTPS is not served");
            }
            http.start();
            if (https != null) https.start();
        } catch (BindException e) {
            throw new IllegalStateException("[stand-in server] port 80 or 443 is taken by another process", e);
        } catch (Exception e) {
            throw new IllegalStateException("[stand-in server] cannot start", e);
        }
        System.getProperties().put(RESET, (Runnable) store::reset);
        System.getProperties().put(MAILS, store.mails);
        System.getProperties().put(STORE, store);
    }

    /** Puts the data back to the seed (ends all sessions, drops uploads and mails). */
    public static void reset() {
        start();
        ((Runnable) System.getProperties().get(RESET)).run();
    }

    /** The mails sent so far ("To: ...\nSubject: ...\n\n" + link), oldest first. */
    @SuppressWarnings("unchecked")
    public static List<String> mails() {
        start();
        return (List<String>) System.getProperties().get(MAILS);
    }

    /** The live data, for tests to read or change (synchronize on it while requests may run). */
    public static Store store() {
        start();
        return (Store) System.getProperties().get(STORE);
    }

    public static void main(String[] args) {
        start();
        System.out.println("[stand-in server] serving on " + System.getProperty("standin.address", "127.0.0.1") + ":80 and :443");
    }

    void handle(HttpExchange ex) {
        Api.X x = new Api.X();
        int status = 200;
        byte[] body;
        String type = "application/json;charset=UTF-8";
        try {
            String path = ex.getRequestURI().getRawPath();
            byte[] in = ex.getRequestBody().readAllBytes();
            Matcher placeholder = PLACEHOLDER.matcher(path), upload = UPLOAD.matcher(path);
            if (placeholder.matches()) {
                body = placeholder(placeholder);
                type = "image/" + placeholder.group(4);
            } else if (upload.matches()) {
                synchronized (store) {
                    body = store.uploads.get(Long.parseLong(upload.group(1)));
                }
                if (body == null) throw new Api.Fail(404, "No such image.");
                type = Store.isGif(body) ? "image/gif" : body.length > 1 && body[0] == (byte) 0x89 ? "image/png" : "image/jpeg";
            } else {
                for (String root : new String[]{"/girlidol/", "/app/"}) if (path.startsWith(root)) path = path.substring(root.length() - 1);
                x.method = ex.getRequestMethod();
                x.path = URLDecoder.decode(path.endsWith("/") ? path : path + "/", StandardCharsets.UTF_8);
                x.key = ex.getRequestHeaders().getFirst(Api.NEXT_KEY);
                fields(x.q, ex.getRequestURI().getRawQuery());
                String contentType = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
                Matcher boundary = BOUNDARY.matcher(contentType);
                if (contentType.startsWith("multipart/") && boundary.find()) multipart(x, in, boundary.group(1));
                else if (contentType.startsWith("application/x-www-form-urlencoded")) fields(x.f, new String(in, StandardCharsets.UTF_8));
                for (String cookies : ex.getRequestHeaders().getOrDefault("Cookie", List.of()))
                    for (String cookie : cookies.split(";"))
                        if (cookie.trim().startsWith("sessionid=")) x.session = cookie.trim().substring("sessionid=".length());
                synchronized (store) {
                    x.me = x.session == null ? null : store.sessions.get(x.session);
                    api.dispatch(x);
                    if (x.html != null) {
                        type = "text/html;charset=UTF-8";
                        body = ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"></head><body>" + x.html + "</body></html>").getBytes(StandardCharsets.UTF_8);
                    } else {
                        body = gson.toJson(x.body != null ? x.body : x.r).getBytes(StandardCharsets.UTF_8);
                    }
                }
            }
        } catch (Api.Fail e) {
            status = e.status;
            body = gson.toJson(Store.obj("message", e.getMessage())).getBytes(StandardCharsets.UTF_8);
            x.out.clear();
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            body = gson.toJson(Store.obj("message", "Server error: " + e)).getBytes(StandardCharsets.UTF_8);
            x.out.clear();
        }
        try {
            x.out.forEach((k, v) -> ex.getResponseHeaders().add(k, v));
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
            if (body.length > 0) ex.getResponseBody().write(body);
        } catch (Exception e) {
            System.err.println("[stand-in server] answer not delivered: " + e);
        } finally {
            ex.close();
        }
    }

    static void fields(Map<String, String> into, String encoded) {
        if (encoded == null || encoded.isEmpty()) return;
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    /** multipart/form-data: parts with a filename are files, the others text fields (UTF-8). */
    static void multipart(Api.X x, byte[] in, String boundary) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1), blankLine = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(in, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length + 2, next = indexOf(in, delimiter, start);
            if (next < 0 || start > in.length) return;
            int headerEnd = indexOf(in, blankLine, start);
            if (headerEnd < 0 || headerEnd > next) return;
            String headers = new String(in, start, headerEnd - start, StandardCharsets.UTF_8);
            byte[] data = Arrays.copyOfRange(in, headerEnd + 4, Math.max(headerEnd + 4, next - 2));
            Matcher name = NAME.matcher(headers);
            if (name.find()) {
                if (FILENAME.matcher(headers).find()) x.files.put(name.group(1), data);
                else x.f.put(name.group(1), new String(data, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    static int indexOf(byte[] in, byte[] what, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= in.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) if (in[i + j] != what[j]) continue outer;
            return i;
        }
        return -1;
    }

    /** A solid-colour placeholder image, e.g. /ph/ff8800_640x480.png. */
    byte[] placeholder(Matcher m) throws Exception {
        synchronized (images) {
            byte[] cached = images.get(m.group());
            if (cached != null) return cached;
            int w = Math.max(1, Integer.parseInt(m.group(2))), h = Math.max(1, Integer.parseInt(m.group(3)));
            BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
            Arrays.fill(((DataBufferInt) image.getRaster().getDataBuffer()).getData(), Integer.parseInt(m.group(1), 16));
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, m.group(4), out);
            images.put(m.group(), out.toByteArray());
            return out.toByteArray();
        }
    }
}
