// Stand-in for the archive API server (app2.archive-api.example, cache-app2.archive-api.example),
// which can't be had: an HTTPS server on this machine's port 443 answering in the API's protocol
// {"code":1,"data":{...}}. The JVM's hosts file setting (jdk.net.hosts.file) points those names
// here, and the certificate in the keystore named by archiveapi.keystore, which the build makes,
// is trusted by the app's HTTPS client once the server starts. Whoever starts it gives get_country's
// cn and the privacy table (report id to privacy_url); each report's id is recorded.
package archiveapi;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.json.JSONObject;

/**
 * Serves the archive API over TLS on the loopback address only. Every path goes to handle, which
 * reads the id parameter and writes a JSON body. An unknown path gets 404. app_privacy with no id
 * or an unmapped id answers code 1 with empty data. report without id answers code 0 and records
 * nothing.
 */
public final class ArchiveApiServer {
    private final boolean cn;
    private final Map<String, String> privacyUrls;
    private final List<String> reports = new CopyOnWriteArrayList<>();
    private HttpsServer server;

    public ArchiveApiServer(boolean cn, Map<String, String> privacyUrls) {
        this.cn = cn;
        this.privacyUrls = privacyUrls;
    }

    public void start() throws Exception {
        char[] password = "changeit".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("archiveapi.keystore", "target/archive-api.p12"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password);
        TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trust.init(keyStore);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keys.getKeyManagers(), trust.getTrustManagers(), null);

        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(context));
        server.createContext("/", this::handle);
        server.start();
        HttpsURLConnection.setDefaultSSLSocketFactory(context.getSocketFactory());
    }

    public void stop() {
        server.stop(0);
    }

    /** The ids of the reports received, in order. */
    public List<String> reports() {
        return reports;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String id = query(exchange.getRequestURI().getRawQuery()).get("id");
        int status = 200;
        String body;
        switch (exchange.getRequestURI().getPath()) {
            case "/get_country":
                body = "{\"code\":1,\"data\":{\"cn\":" + cn + "}}";
                break;
            case "/app_privacy":
                String url = id == null ? null : privacyUrls.get(id);
                body = "{\"code\":1,\"data\":{" + (url == null ? "" : "\"privacy_url\":" + JSONObject.quote(url)) + "}}";
                break;
            case "/report":
                if (id == null) {
                    body = "{\"code\":0,\"msg\":\"缺少参数id\"}";
                } else {
                    reports.add(id);
                    body = "{\"code\":1,\"data\":{\"id\":" + JSONObject.quote(id) + "}}";
                }
                break;
            default:
                status = 404;
                body = "{\"code\":0,\"msg\":\"not found\"}";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * Keeps the last value of a repeated name and drops pairs without '=' or with an empty name;
     * only values are URL-decoded.
     */
    private static Map<String, String> query(String rawQuery) {
        Map<String, String> values = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int equals = pair.indexOf('=');
                if (equals > 0) {
                    values.put(pair.substring(0, equals), URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return values;
    }
}
