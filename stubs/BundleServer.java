/*
 * Stand-in for the translation service's bundle endpoint, which can't be had here: a small HTTP
 * server on 127.0.0.1 that answers GET /bundle with {"bundle":{"file":"<its own URL of the
 * file>","version":VERSION}} and serves the bundle file at GET /file. Any other path gets a 404.
 *
 * By hand: java stubs/BundleServer.java PORT BUNDLE_FILE VERSION   (PORT 0 takes any free one)
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

public class BundleServer {

    /** Starts the server; its endpoint is http://127.0.0.1:PORT/bundle. */
    public static HttpServer start(int port, Path bundleFile, long version) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        String answer = "{\"bundle\":{\"file\":\"" + base + "/file\",\"version\":" + version + "}}";
        server.createContext("/bundle", exchange -> send(exchange, answer.getBytes(StandardCharsets.UTF_8)));
        server.createContext("/file", exchange -> send(exchange, Files.readAllBytes(bundleFile)));
        server.start();
        return server;
    }

    private static void send(HttpExchange exchange, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]), Path.of(args[1]), Long.parseLong(args[2]));
        System.out.println("http://127.0.0.1:" + server.getAddress().getPort() + "/bundle");
    }
}
