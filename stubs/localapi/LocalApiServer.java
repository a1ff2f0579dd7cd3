// Stand-in for the app's API server: a small HTTP server on loopback that runs and tests start on a free port.
package localapi;

import com.garneren.lib.net.ApiGenerator;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class LocalApiServer {
    /** Answers one request: the path's query string and the request body, giving the JSON reply. */
    public interface Endpoint {
        String answer(String query, String body) throws IOException;
    }

    private static LocalApiServer running;
    private final HttpServer server;

    private LocalApiServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        LaunchEndpoints.register(this, server);
        NewsEndpoints.register(this);
    }

    /** Starts the server once per process and points the app's API host setting at it. */
    public static synchronized LocalApiServer start() throws IOException {
        if (running == null) {
            running = new LocalApiServer();
            running.server.start();
        }
        System.setProperty("api.host", running.url());
        ApiGenerator.setBaseUrl(running.url());
        return running;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void route(String path, Endpoint endpoint) {
        server.createContext(path, exchange -> reply(exchange, endpoint));
    }

    private static void reply(HttpExchange exchange, Endpoint endpoint) throws IOException {
        int status = 200;
        String json;
        try {
            json = endpoint.answer(exchange.getRequestURI().getRawQuery(), read(exchange.getRequestBody()));
        } catch (RuntimeException | IOException e) {
            status = 500;
            json = "{\"code\":\"500\",\"msg\":\"" + e.getMessage() + "\"}";
        }
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }
}
