package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * Local API stand-in: a small HTTPS server on loopback that answers the app's REST calls from
 * in-memory state (Store), so the app runs with the URLs its code builds and no outside server.
 *
 * Run settings (the app's code is not changed):
 * - -Djdk.net.hosts.file=stubs/hosts (absolute path in a build): the app's hosts resolve to
 *   127.0.0.1, and no other name resolves. Set it on the JVM command line (surefire argLine),
 *   because the JDK reads it once, when name resolution starts.
 * - The server listens on 127.0.0.1:443 (the port of the app's https URLs; binding it needs root
 *   or CAP_NET_BIND_SERVICE). new LocalApiServer(0) takes a free port, for curl --resolve.
 * - At start it makes a key pair and certificate for the hosts below with the JDK's keytool, and
 *   writes a trust store with that certificate. installTrust() points javax.net.ssl.trustStore at
 *   it and makes it the default SSLContext, so OkHttp (JDK platform) and HttpsURLConnection
 *   accept the server; it must run before the first https call of the JVM.
 * - LocalApiServer.startShared() does both (start once per JVM, installTrust), for tests.
 * Alone: java -cp <classes>:gson-2.10.1.jar -Djdk.net.hosts.file=stubs/hosts stubs.server.LocalApiServer [port [email:password]]
 *
 * Routes are added per area (DeviceAuthRoutes, ExperimentRoutes, AccountRoutes, ...): each has a
 * static register(Router) and reads/changes the Store. Paths with no route answer a plain HTML
 * page naming the path on the web hosts, a solid-colour PNG on the cdn hosts, and a 404 error body
 * on the API hosts.
 */
public final class LocalApiServer {

    /** The hosts the app calls; stubs/hosts maps each to 127.0.0.1 and the certificate names them. */
    public static final List<String> HOSTS = List.of(
        "nuptials.example", "www.nuptials.example", "m.nuptials.example", "api.nuptials.example",
        "gpapi.nuptials.example", "bpapi.nuptials.example",
        "api.experimentation.example", "qa-api.experimentation.example",
        "cdn0.site-a.example", "cdn0.site-b.example", "cdn0.site-c.example", "cdn0.site-d.example",
        "cdn0.site-e.example", "handoff.example", "test.handoff.example", "api.talsano.com", "graph.facebook.com");

    private static final String PASSWORD = "stand-in";
    private static LocalApiServer shared;

    private final int requestedPort;
    private final Store store = new Store();
    private final Router router = new Router();
    private HttpsServer server;
    private ExecutorService executor;
    private SSLContext sslContext;
    private Path trustStore;
    private Path certificate;
    private boolean verbose;

    /** A server on port 443, the port of the app's https URLs. */
    public LocalApiServer() {
        this(443);
    }

    /** A server on the given port of 127.0.0.1; 0 takes a free port. */
    public LocalApiServer(int port) {
        this.requestedPort = port;
        DeviceAuthRoutes.register(router);
        ExperimentRoutes.register(router);
        AccountRoutes.register(router);
        ChecklistRoutes.register(router);
        LocationRoutes.register(router);
        ToolsRoutes.register(router);
        GuestRoutes.register(router);
        HomeRoutes.register(router);
        VendorRoutes.register(router);
        InboxRoutes.register(router);
        CardRoutes.register(router);
        MainRoutes.register(router);
        SurveyRoutes.register(router);
        FacebookGraphRoutes.register(router);
    }

    public Store store() {
        return store;
    }

    /** Lets a test or a part add routes before or after start. */
    public Router router() {
        return router;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public Path trustStore() {
        return trustStore;
    }

    /** The server certificate (PEM), e.g. for curl --cacert. */
    public Path certificate() {
        return certificate;
    }

    public String trustStorePassword() {
        return PASSWORD;
    }

    public SSLContext sslContext() {
        return sslContext;
    }

    public synchronized LocalApiServer start() throws IOException {
        if (server != null) return this;
        Path dir = Files.createTempDirectory("local-api-server");
        dir.toFile().deleteOnExit();
        Path keyStore = dir.resolve("server.p12");
        Path cert = certificate = dir.resolve("server.pem");
        trustStore = dir.resolve("trust.p12");
        StringBuilder san = new StringBuilder("SAN=ip:127.0.0.1,dns:localhost,dns:*.nuptials.example");
        for (String h : HOSTS) san.append(",dns:").append(h);
        keytool("-genkeypair", "-alias", "server", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
            "-dname", "CN=nuptials.example", "-ext", san.toString(),
            "-keystore", keyStore.toString(), "-storetype", "PKCS12", "-storepass", PASSWORD, "-keypass", PASSWORD);
        keytool("-exportcert", "-rfc", "-alias", "server", "-file", cert.toString(),
            "-keystore", keyStore.toString(), "-storetype", "PKCS12", "-storepass", PASSWORD);
        keytool("-importcert", "-noprompt", "-alias", "server", "-file", cert.toString(),
            "-keystore", trustStore.toString(), "-storetype", "PKCS12", "-storepass", PASSWORD);
        for (Path p : new Path[] {keyStore, cert, trustStore}) p.toFile().deleteOnExit();
        try {
            KeyStore keys = KeyStore.getInstance("PKCS12");
            try (InputStream in = Files.newInputStream(keyStore)) {
                keys.load(in, PASSWORD.toCharArray());
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keys, PASSWORD.toCharArray());
            KeyStore trusted = KeyStore.getInstance("PKCS12");
            try (InputStream in = Files.newInputStream(trustStore)) {
                trusted.load(in, PASSWORD.toCharArray());
            }
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init(trusted);
            sslContext = SSLContext.getInstance("TLS");
            sslContext.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
        } catch (Exception e) {
            throw new IOException("Could not load the generated key store", e);
        }
        HttpsServer s = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), requestedPort), 0);
        s.setHttpsConfigurator(new HttpsConfigurator(sslContext));
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "local-api-server");
            t.setDaemon(true);
            return t;
        });
        s.setExecutor(executor);
        s.createContext("/", this::serve);
        s.start();
        server = s;
        return this;
    }

    public synchronized void stop() {
        if (server == null) return;
        server.stop(0);
        executor.shutdownNow();
        server = null;
    }

    /**
     * Makes this server's certificate trusted by the JVM: javax.net.ssl.trustStore (read by OkHttp's
     * JDK platform trust manager on each client it builds) and the default SSLContext (read by
     * HttpsURLConnection).
     */
    public void installTrust() {
        System.setProperty("javax.net.ssl.trustStore", trustStore.toString());
        System.setProperty("javax.net.ssl.trustStorePassword", PASSWORD);
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        SSLContext.setDefault(sslContext);
        HttpsURLConnection.setDefaultSSLSocketFactory(sslContext.getSocketFactory());
    }

    /** Starts one server on port 443 for the whole JVM (first call) and installs its trust. */
    public static synchronized LocalApiServer startShared() throws IOException {
        if (shared == null) {
            shared = new LocalApiServer().start();
            shared.installTrust();
            Runtime.getRuntime().addShutdownHook(new Thread(shared::stop));
        }
        return shared;
    }

    private void serve(HttpExchange exchange) throws IOException {
        Reply reply;
        String method = exchange.getRequestMethod().toUpperCase(Locale.ROOT);
        String host = "";
        try {
            Call call = new Call(exchange, store);
            host = call.host;
            Router.Handler handler = router.find(method.equals("HEAD") ? "GET" : method, call.path, call.vars);
            synchronized (store) {
                reply = handler != null ? handler.handle(call) : fallback(call);
            }
        } catch (ApiError e) {
            reply = Reply.error(e.status, e.getMessage());
        } catch (Exception e) {
            reply = Reply.error(500, String.valueOf(e));
        }
        String line = method + " " + host + exchange.getRequestURI() + " -> " + reply.status;
        store.log(line);
        if (verbose) System.err.println(line);
        reply.headers.forEach((k, v) -> exchange.getResponseHeaders().add(k, v));
        if (reply.contentType != null) exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        boolean noBody = reply.body.length == 0 || method.equals("HEAD") || reply.status == 204;
        exchange.sendResponseHeaders(reply.status, noBody ? -1 : reply.body.length);
        if (!noBody) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply.body);
            }
        }
        exchange.close();
    }

    /** Answers a path no route knows: a page on the web hosts, an image on the cdn hosts. */
    private Reply fallback(Call call) {
        if (call.host.startsWith("cdn")) return new Reply(200, "image/png", png(call.path.hashCode()));
        if (call.host.startsWith("api.") || call.host.startsWith("bpapi.") || call.host.startsWith("gpapi.")
            || call.host.startsWith("qa-api.") || call.host.startsWith("graph.")) {
            return Reply.error(404, "No endpoint " + call.method + " " + call.path);
        }
        String name = escape(call.path);
        store.table("pages").insert(Json.obj("method", call.method, "host", call.host, "path", call.path,
            "query", call.query, "form", call.form), "id");
        return Reply.html("<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>" + name
            + "</title></head>\n<body><h1>" + name + "</h1><p>Page " + name + " on " + escape(call.host)
            + ", served by the local API stand-in.</p></body></html>\n");
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** A 32x32 PNG of one colour taken from seed. */
    static byte[] png(int seed) {
        int size = 32;
        byte[] raw = new byte[size * (1 + size * 3)];
        for (int y = 0, i = 0; y < size; y++) {
            raw[i++] = 0;
            for (int x = 0; x < size; x++) {
                raw[i++] = (byte) (0x60 + ((seed >> 16) & 0x7f));
                raw[i++] = (byte) (0x60 + ((seed >> 8) & 0x7f));
                raw[i++] = (byte) (0x60 + (seed & 0x7f));
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        ByteArrayOutputStream idat = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        while (!deflater.finished()) idat.write(buf, 0, deflater.deflate(buf));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(size).putInt(size).put((byte) 8).put((byte) 2)
            .put((byte) 0).put((byte) 0).put((byte) 0).array());
        chunk(out, "IDAT", idat.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt(data.length).array());
        out.writeBytes(t);
        out.writeBytes(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    private static void keytool(String... args) throws IOException {
        List<String> command = new ArrayList<>();
        command.add(Path.of(System.getProperty("java.home"), "bin", "keytool").toString());
        command.addAll(List.of(args));
        Process p = new ProcessBuilder(command).redirectErrorStream(true).start();
        String output = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        try {
            if (p.waitFor() != 0) throw new IOException("keytool failed: " + output);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IOException("keytool interrupted", e);
        }
    }

    /** Starts the server alone: args [port] (default 443) and optional demo user "email:password". */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 443;
        LocalApiServer s = new LocalApiServer(port).start();
        s.verbose = true;
        if (args.length > 1) {
            String[] cred = args[1].split(":", 2);
            Store.User u = s.store.addUser(cred[0], cred[1], cred[0].replaceAll("@.*", ""));
            System.err.println("User " + u.id + " " + u.email);
        }
        System.err.println("Local API stand-in on https://127.0.0.1:" + s.port() + "; certificate " + s.certificate
            + "; trust store " + s.trustStore + " (PKCS12, password " + PASSWORD + ")");
        Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
        Thread.currentThread().join();
    }
}
