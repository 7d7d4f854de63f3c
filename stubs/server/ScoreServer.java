// Stand-in for the game's score server, which can't be had here: a small HTTPS server for this
// machine (run from the project's root as `java stubs/server/ScoreServer.java [port]`, port 443 by
// default) that answers the three calls the app makes. Its certificate, for the two server names in
// stubs/hosts, is the self-signed one in stubs/server/score-server.p12 (password score-server),
// made with keytool for this stand-in alone; the tests' JVM trusts it. It keeps each device's latest
// total_point in memory and ranks a device 1 + the number of devices with more points. Each call it
// takes is printed on standard output.
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class ScoreServer {

    private static final Map<String, Long> points = new ConcurrentHashMap<>();

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 443;
        char[] password = "score-server".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream("stubs/server/score-server.p12")) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keys.getKeyManagers(), null, null);
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/math_server/upload_user_point.php", exchange -> {
            Map<String, String> form = parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            String deviceId = form.getOrDefault("device_id", "");
            points.put(deviceId, Long.parseLong(form.getOrDefault("total_point", "0")));
            System.out.println("upload " + form);
            answer(exchange, rank(deviceId));
        });
        server.createContext("/math_server/get_rank.php", exchange -> {
            String deviceId = parse(exchange.getRequestURI().getRawQuery()).getOrDefault("device_id", "");
            System.out.println("get_rank " + deviceId);
            answer(exchange, rank(deviceId));
        });
        server.createContext("/math_server/report.php", exchange -> {
            String content = parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getOrDefault("report_content", "");
            System.out.println("report " + content);
            answer(exchange, "{\"resultCode\":" + (content.isEmpty() ? 0 : 1) + "}");
        });
        server.start();
        System.out.println("listening on " + port);
    }

    private static String rank(String deviceId) {
        long own = points.getOrDefault(deviceId, 0L);
        long rank = 1 + points.values().stream().filter(p -> p > own).count();
        return "[{\"user_rank_key\":" + rank + "}]";
    }

    private static Map<String, String> parse(String form) {
        Map<String, String> values = new HashMap<>();
        if (form == null) {
            return values;
        }
        for (String pair : form.split("&")) {
            int equal = pair.indexOf('=');
            if (equal > 0) {
                values.put(URLDecoder.decode(pair.substring(0, equal), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(equal + 1), StandardCharsets.UTF_8));
            }
        }
        return values;
    }

    private static void answer(HttpExchange exchange, String json) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
