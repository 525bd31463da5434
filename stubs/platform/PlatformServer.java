// Plain stand-in for the game platform's server: answers the paths the app asks from the data files
// in stubs/platform/data (one file per last path segment, e.g. h5config.json), and logs each request.
package platform;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class PlatformServer {

    /** Starts the stand-in on 127.0.0.1 (port 0 takes a free one) and returns it; stop() ends it. */
    public static HttpServer start(int port, final File dataDir) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> answer(exchange, dataDir));
        server.start();
        return server;
    }

    private static void answer(HttpExchange exchange, File dataDir) throws IOException {
        String path = exchange.getRequestURI().getPath();
        System.out.println("[platform] " + exchange.getRequestMethod() + " " + path + "?" + exchange.getRequestURI().getRawQuery());
        String name = path.substring(path.lastIndexOf('/') + 1);
        File[] files = name.isEmpty() ? null : dataDir.listFiles((dir, file) -> file.startsWith(name + "."));
        byte[] body = files == null || files.length == 0 ? "not found".getBytes("UTF-8") : Files.readAllBytes(files[0].toPath());
        String type = files == null || files.length == 0 ? "text/plain" : files[0].getName().endsWith(".html") ? "text/html" : "application/json";
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(files == null || files.length == 0 ? 404 : 200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8123, new File(args.length > 1 ? args[1] : "stubs/platform/data"));
        System.out.println("[platform] listening on http://127.0.0.1:" + server.getAddress().getPort());
    }
}
