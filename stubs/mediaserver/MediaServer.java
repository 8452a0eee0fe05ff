/*
 * Serves one folder over the JDK's built-in HTTP server, with requests handled on a cached thread
 * pool; stop halts at once.
 */
package mediaserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Replacement for the app's media server, for runs and tests on this machine. It answers
 * /media/<name> with <folder>/<name>.json, its relative video_url made absolute against this
 * server, and /videos/<file> with <folder>/videos/<file>. Start it alone with
 * java mediaserver.MediaServer [folder] [port] (defaults stubs/media and 8080).
 */
public class MediaServer {
    private static final Pattern VIDEO_URL = Pattern.compile("(\"video_url\"\\s*:\\s*\")(?!https?://)([^\"]*)\"");

    private final HttpServer server;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final File folder;

    private MediaServer(File folder, int port) throws IOException {
        this.folder = folder;
        server = HttpServer.create(new InetSocketAddress(port), 0);
        server.createContext("/media/", this::serveMedia);
        server.createContext("/videos/", this::serveVideo);
        server.setExecutor(executor);
        server.start();
    }

    public static MediaServer start(File folder, int port) {
        try {
            return new MediaServer(folder, port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    private void serveMedia(HttpExchange exchange) throws IOException {
        File file = new File(folder, name(exchange, "/media/") + ".json");
        if (!file.isFile()) {
            send(exchange, 404, "text/plain", ("No media " + file.getName()).getBytes(StandardCharsets.UTF_8));
            return;
        }
        String json = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        String host = exchange.getRequestHeaders().getFirst("Host");
        if (host == null) host = "localhost:" + getPort();
        Matcher matcher = VIDEO_URL.matcher(json);
        json = matcher.replaceAll("$1" + Matcher.quoteReplacement("http://" + host + "/") + "$2\"");
        send(exchange, 200, "application/json", json.getBytes(StandardCharsets.UTF_8));
    }

    private void serveVideo(HttpExchange exchange) throws IOException {
        File file = new File(new File(folder, "videos"), name(exchange, "/videos/"));
        if (!file.isFile()) {
            send(exchange, 404, "text/plain", ("No video " + file.getName()).getBytes(StandardCharsets.UTF_8));
            return;
        }
        // The whole file is read into memory and always sent with 200, so any Range header is
        // ignored.
        send(exchange, 200, "video/mp4", Files.readAllBytes(file.toPath()));
    }

    /**
     * The last path segment only, so no request reaches outside the folder.
     */
    private static String name(HttpExchange exchange, String prefix) {
        return new File(exchange.getRequestURI().getPath().substring(prefix.length())).getName();
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) {
        File folder = new File(args.length > 0 ? args[0] : "stubs/media");
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 8080;
        MediaServer server = start(folder, port);
        System.out.println("Media server on port " + server.getPort() + " serving " + folder.getAbsolutePath());
    }
}
