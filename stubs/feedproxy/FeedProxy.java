/*
 * FeedProxy: a local stand-in for the feed servers the app reads (weather, traffic, headlines,
 * radio dial). It is an HTTP proxy on 127.0.0.1 that answers a GET with the document stored for
 * the request's host and path, and 404 when there is none. For https it answers CONNECT and
 * speaks TLS itself, with a self-signed certificate made by keytool at start. It serves only
 * what its folder holds.
 *
 * Folder layout: <folder>/<host>/<path and query as sent>, host in lower case, no decoding, the
 * query's '?' kept in the file name; a path that ends in '/' reads the file index.xml there.
 *   https://www.aemet.es/xml/municipios/localidad_23077.xml -> www.aemet.es/xml/municipios/localidad_23077.xml
 *   http://news.google.es/news?pz=1&output=rss               -> news.google.es/news?pz=1&output=rss
 *   http://lavozdelapalma.com/feed/                          -> lavozdelapalma.com/feed/index.xml
 * The certificate names the host folders present when start() runs: write the documents first.
 *
 * Own run: java -cp target/classes feedproxy.FeedProxy <folder> [port]  (prints the JVM flags
 * for a run of the app). In a test: start(folder), useInThisJvm(), ..., stop().
 */
package feedproxy;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.stream.Stream;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

/**
 * Runs an HTTP proxy on the loopback address that answers from files on disk. The constructor runs
 * keytool for a fresh key pair, copies its certificate into a separate trust store, builds the
 * server TLS context from the key store, binds the port and starts a daemon accept thread. Each
 * accepted socket is served on its own daemon thread, and answer maps the request to a file
 * through fileFor, which refuses any path that normalises outside its host folder. useInThisJvm
 * records the previous JVM settings only on its first call, so stop restores the settings from
 * before the proxy was used however often useInThisJvm ran.
 */
public final class FeedProxy {
    private static final String PASS = "feedproxy";

    private final Path folder;
    private final Path workDir;
    private final Path trustStore;
    private final SSLContext serverTls;
    private final ServerSocket server;
    private volatile boolean running = true;
    // JVM settings in force before useInThisJvm(), put back by stop().
    private Map<String, String> savedProps;
    private SSLContext savedContext;
    private SSLSocketFactory savedFactory;

    private FeedProxy(Path folder, int port) throws Exception {
        this.folder = folder.toAbsolutePath().normalize();
        workDir = Files.createTempDirectory("feedproxy");
        Path keyStore = workDir.resolve("key.p12");
        trustStore = workDir.resolve("trust.p12");
        keytool("-genkeypair", "-alias", "feedproxy", "-keyalg", "RSA", "-keysize", "2048",
                "-validity", "30", "-dname", "CN=feedproxy", "-ext", "SAN=" + sanList(),
                "-keystore", keyStore.toString(), "-storetype", "PKCS12",
                "-storepass", PASS, "-keypass", PASS);
        KeyStore keys = load(keyStore);
        KeyStore trust = KeyStore.getInstance("PKCS12");
        trust.load(null, null);
        trust.setCertificateEntry("feedproxy", keys.getCertificate("feedproxy"));
        try (OutputStream out = Files.newOutputStream(trustStore)) {
            trust.store(out, PASS.toCharArray());
        }
        // TLS from the JVM's first provider: under Robolectric that is Conscrypt, and SunJSSE's
        // sockets fail there (its EC groups do not initialise).
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, PASS.toCharArray());
        serverTls = SSLContext.getInstance("TLS");
        serverTls.init(kmf.getKeyManagers(), null, null);
        server = new ServerSocket();
        server.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
        Thread accept = new Thread(this::acceptLoop, "feedproxy");
        accept.setDaemon(true);
        accept.start();
    }

    /** Starts on a free port of 127.0.0.1, serving folder. */
    public static FeedProxy start(Path folder) throws Exception {
        return start(folder, 0);
    }

    public static FeedProxy start(Path folder, int port) throws Exception {
        return new FeedProxy(folder, port);
    }

    public int port() {
        return server.getLocalPort();
    }

    public Path trustStore() {
        return trustStore;
    }

    /** The system properties a run of the app needs, in order. */
    public Map<String, String> properties() {
        Map<String, String> p = new LinkedHashMap<>();
        String port = String.valueOf(port());
        p.put("http.proxyHost", "127.0.0.1");
        p.put("http.proxyPort", port);
        p.put("https.proxyHost", "127.0.0.1");
        p.put("https.proxyPort", port);
        p.put("javax.net.ssl.trustStore", trustStore.toString());
        p.put("javax.net.ssl.trustStorePassword", PASS);
        p.put("javax.net.ssl.trustStoreType", "PKCS12");
        return p;
    }

    /** The same as -D flags for a separate JVM. */
    public String jvmFlags() {
        StringBuilder sb = new StringBuilder();
        properties().forEach((k, v) -> sb.append(sb.length() == 0 ? "" : " ").append("-D").append(k).append('=').append(v));
        return sb.toString();
    }

    /**
     * Points this JVM at the proxy: sets properties() and, since the default SSL context is made
     * once per JVM, also installs a context that trusts the proxy's certificate.
     */
    public synchronized void useInThisJvm() throws Exception {
        if (savedProps == null) {
            savedProps = new LinkedHashMap<>();
            for (String k : properties().keySet()) savedProps.put(k, System.getProperty(k));
            savedContext = SSLContext.getDefault();
            savedFactory = HttpsURLConnection.getDefaultSSLSocketFactory();
        }
        properties().forEach(System::setProperty);
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(load(trustStore));
        SSLContext client = SSLContext.getInstance("TLS");
        client.init(null, tmf.getTrustManagers(), null);
        SSLContext.setDefault(client);
        HttpsURLConnection.setDefaultSSLSocketFactory(client.getSocketFactory());
    }

    /** Closes the port, puts back what useInThisJvm() changed and deletes the key stores. */
    public synchronized void stop() {
        running = false;
        try {
            server.close();
        } catch (IOException ignored) {
        }
        if (savedProps != null) {
            savedProps.forEach((k, v) -> {
                if (v == null) System.clearProperty(k); else System.setProperty(k, v);
            });
            SSLContext.setDefault(savedContext);
            HttpsURLConnection.setDefaultSSLSocketFactory(savedFactory);
            savedProps = null;
        }
        try (Stream<Path> s = Files.walk(workDir)) {
            s.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
        } catch (IOException ignored) {
        }
    }

    public static void main(String[] args) throws Exception {
        if (args.length < 1) {
            System.err.println("usage: java feedproxy.FeedProxy <folder> [port]");
            System.exit(2);
        }
        FeedProxy p = start(Paths.get(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 0);
        Runtime.getRuntime().addShutdownHook(new Thread(p::stop));
        System.out.println(p.jvmFlags());
        System.out.flush();
        new CountDownLatch(1).await();
    }

    // ---- certificate

    private String sanList() throws IOException {
        List<String> names = new ArrayList<>();
        try (Stream<Path> s = Files.list(folder)) {
            s.filter(Files::isDirectory).map(p -> p.getFileName().toString().toLowerCase(Locale.ROOT)).sorted().forEach(h -> {
                if (h.matches("\\d{1,3}(\\.\\d{1,3}){3}")) names.add("ip:" + h);
                else if (h.matches("[a-z0-9]([a-z0-9.-]*[a-z0-9])?")) names.add("dns:" + h);
            });
        }
        if (names.isEmpty()) names.add("dns:localhost");
        return String.join(",", names);
    }

    private static void keytool(String... args) throws Exception {
        File own = new File(System.getProperty("java.home"), "bin/keytool");
        String javaHome = System.getenv("JAVA_HOME");
        String tool = own.canExecute() ? own.getPath()
                : javaHome != null && new File(javaHome, "bin/keytool").canExecute() ? javaHome + "/bin/keytool" : "keytool";
        List<String> cmd = new ArrayList<>();
        cmd.add(tool);
        cmd.addAll(List.of(args));
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (p.waitFor() != 0) throw new IOException("keytool failed: " + out);
    }

    private static KeyStore load(Path file) throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(file)) {
            ks.load(in, PASS.toCharArray());
        }
        return ks;
    }

    // ---- serving

    private void acceptLoop() {
        while (running) {
            try {
                Socket c = server.accept();
                Thread t = new Thread(() -> serve(c), "feedproxy-conn");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                if (!running) return;
            }
        }
    }

    private void serve(Socket s) {
        try (s) {
            s.setSoTimeout(30000);
            List<String> head = readHead(s.getInputStream());
            if (head == null) return;
            String[] req = head.get(0).split(" ");
            if (req.length == 3 && req[0].equals("CONNECT")) {
                int colon = req[1].lastIndexOf(':');
                String host = colon < 0 ? req[1] : req[1].substring(0, colon);
                int port = colon < 0 ? 443 : Integer.parseInt(req[1].substring(colon + 1));
                OutputStream out = s.getOutputStream();
                out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                out.flush();
                // Unlike a proxy's CONNECT, which relays bytes to host:port, the tunnel ends here:
                // the proxy performs the TLS handshake itself with its own certificate and reads
                // the inner request from it, and host and port only name the peer of the layered
                // socket.
                SSLSocket tls = (SSLSocket) serverTls.getSocketFactory().createSocket(s, host, port, true);
                tls.setUseClientMode(false);
                try (tls) {
                    List<String> inner = readHead(tls.getInputStream());
                    if (inner != null) answer(inner, "https", host, tls.getOutputStream());
                }
            } else {
                answer(head, "http", null, s.getOutputStream());
            }
        } catch (IOException | RuntimeException e) {
            System.err.println("feedproxy: " + e);
        }
    }

    private void answer(List<String> head, String scheme, String host, OutputStream out) throws IOException {
        String[] req = head.get(0).split(" ");
        if (req.length != 3) {
            reply(out, 400, "Bad Request", "text/plain", new byte[0]);
            return;
        }
        String target = req[1];
        int schemeEnd = target.indexOf("://");
        if (schemeEnd > 0) {
            int start = schemeEnd + 3;
            int end = start;
            while (end < target.length() && target.charAt(end) != '/' && target.charAt(end) != '?') end++;
            host = target.substring(start, end);
            target = end < target.length() && target.charAt(end) == '/' ? target.substring(end) : "/" + target.substring(end);
        }
        for (int i = 1; host == null && i < head.size(); i++) {
            if (head.get(i).regionMatches(true, 0, "Host:", 0, 5)) host = head.get(i).substring(5).trim();
        }
        if (host == null) host = "";
        if (host.indexOf(':') >= 0) host = host.substring(0, host.indexOf(':'));
        host = host.toLowerCase(Locale.ROOT);
        // Only GET is served; any other method gets 405 and never reaches the folder.
        Path file = req[0].equals("GET") ? fileFor(host, target) : null;
        String url = scheme + "://" + host + target;
        if (!req[0].equals("GET")) {
            reply(out, 405, "Method Not Allowed", "text/plain", new byte[0]);
        } else if (file == null) {
            System.err.println("feedproxy: 404 " + url);
            reply(out, 404, "Not Found", "text/plain", ("no document for " + url + "\n").getBytes(StandardCharsets.UTF_8));
        } else {
            System.err.println("feedproxy: 200 " + url);
            reply(out, 200, "OK", contentType(target), Files.readAllBytes(file));
        }
    }

    private Path fileFor(String host, String target) {
        if (host.isEmpty() || host.startsWith(".") || host.contains("/")) return null;
        String rel = target.startsWith("/") ? target.substring(1) : target;
        if (rel.isEmpty() || rel.endsWith("/")) rel += "index.xml";
        Path hostDir = folder.resolve(host).normalize();
        Path f = hostDir.resolve(rel).normalize();
        if (!folder.equals(hostDir.getParent()) || !f.startsWith(hostDir)) return null;
        return Files.isRegularFile(f) ? f : null;
    }

    /**
     * The type comes only from the path's extension, with the query removed first, and anything
     * not listed is sent as text/xml.
     */
    private static String contentType(String target) {
        String path = target.split("\\?", 2)[0].toLowerCase(Locale.ROOT);
        if (path.endsWith(".png")) return "image/png";
        if (path.endsWith(".jpg") || path.endsWith(".jpeg")) return "image/jpeg";
        if (path.endsWith(".gif")) return "image/gif";
        if (path.endsWith(".html") || path.endsWith(".htm")) return "text/html";
        return "text/xml";
    }

    /**
     * Every reply closes the connection, so one socket carries exactly one request.
     */
    private static void reply(OutputStream out, int code, String reason, String type, byte[] body) throws IOException {
        String head = "HTTP/1.1 " + code + " " + reason + "\r\nContent-Type: " + type
                + "\r\nContent-Length: " + body.length + "\r\nConnection: close\r\n\r\n";
        out.write(head.getBytes(StandardCharsets.ISO_8859_1));
        out.write(body);
        out.flush();
    }

    /** Reads a request head byte by byte (so nothing after it is consumed); null if the stream ends first. */
    private static List<String> readHead(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        int b;
        int tail = 0; // last four bytes
        while ((b = in.read()) >= 0) {
            buf.write(b);
            tail = (tail << 8) | b;
            if (tail == 0x0D0A0D0A || (tail & 0xFFFF) == 0x0A0A) {
                List<String> lines = new ArrayList<>();
                for (String line : buf.toString(StandardCharsets.ISO_8859_1).split("\r?\n")) if (!line.isEmpty()) lines.add(line);
                return lines.isEmpty() ? null : lines;
            }
            if (buf.size() > 65536) throw new IOException("request head too long");
        }
        return null;
    }
}
