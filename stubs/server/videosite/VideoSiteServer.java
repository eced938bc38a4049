// Stand-in for the video sites (YouTube, Facebook, Instagram) used to run and test the app's
// downloaders locally; it is not a rebuild of them. It serves the video files of one folder:
// a file STEM.ext or STEM_LABEL.ext (ext: mp4, webm, mkv, 3gp) belongs to video STEM.
//   GET /watch?v=STEM    watch page with ytInitialPlayerResponse listing the files of STEM
//   GET /p/STEM          post page with an og:video tag for the first file of STEM
//   GET /files/FILENAME  the file's bytes
// Run: java stubs/server/videosite/VideoSiteServer.java <folder> [port]
package videosite;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;
import java.util.concurrent.Executors;

public class VideoSiteServer {

    public static HttpServer start(File folder, int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            try {
                handle(folder, exchange);
            } finally {
                exchange.close();
            }
        });
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "video-site");
            t.setDaemon(true);
            return t;
        }));
        server.start();
        return server;
    }

    private static void handle(File folder, HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String host = ex.getRequestHeaders().getFirst("Host");
        if (host == null) host = "127.0.0.1:" + ex.getLocalAddress().getPort();
        if (path.equals("/watch")) {
            String stem = queryParam(ex.getRequestURI().getRawQuery(), "v");
            List<File> files = filesOf(folder, stem);
            StringBuilder page = new StringBuilder("<!DOCTYPE html><html><head><title>")
                    .append(html(stem == null ? "" : stem)).append("</title></head><body>");
            if (!files.isEmpty()) {
                StringBuilder formats = new StringBuilder();
                for (int i = 0; i < files.size(); i++) {
                    String name = files.get(i).getName();
                    // The itag is only the file's position in the sorted list plus one (1, 2,
                    // ...), unlike YouTube, where an itag names a fixed format; qualityLabel is
                    // the part of the name after STEM_, or "original" for the bare STEM file, not
                    // a resolution like YouTube's 720p.
                    formats.append(i > 0 ? ",{\"itag\":" : "{\"itag\":").append(i + 1)
                            .append(",\"url\":").append(json(fileUrl(host, name)))
                            .append(",\"mimeType\":").append(json(mimeType(name)))
                            .append(",\"qualityLabel\":").append(json(label(stem, name))).append('}');
                }
                page.append("<script>var ytInitialPlayerResponse = {\"videoDetails\":{\"videoId\":")
                        .append(json(stem)).append(",\"title\":").append(json(stem))
                        .append("},\"streamingData\":{\"formats\":[").append(formats).append("]}};</script>");
            }
            send(ex, 200, "text/html; charset=utf-8", page.append("</body></html>").toString());
        } else if (path.startsWith("/p/")) {
            String stem = path.substring(3);
            List<File> files = filesOf(folder, stem);
            StringBuilder page = new StringBuilder("<!DOCTYPE html><html><head><title>")
                    .append(html(stem)).append("</title>");
            if (!files.isEmpty()) {
                page.append("<meta property=\"og:video\" content=\"")
                        .append(html(fileUrl(host, files.get(0).getName()))).append("\">");
            }
            send(ex, 200, "text/html; charset=utf-8", page.append("</head><body></body></html>").toString());
        } else if (path.startsWith("/files/")) {
            String name = path.substring(7);
            File file = null;
            for (File f : videoFiles(folder)) if (f.getName().equals(name)) file = f;
            if (file == null) { send(ex, 404, "text/plain", "Not found"); return; }
            ex.getResponseHeaders().set("Content-Type", mimeType(name));
            // The whole file is always sent with status 200 and any Range header is ignored,
            // unlike a real video host, which answers a range request with 206 and just those
            // bytes.
            ex.sendResponseHeaders(200, file.length());
            try (OutputStream out = ex.getResponseBody()) {
                Files.copy(file.toPath(), out);
            }
        } else {
            send(ex, 404, "text/plain", "Not found");
        }
    }

    // The folder's video files, read afresh on every request, sorted by name.
    private static List<File> videoFiles(File folder) {
        File[] all = folder.listFiles(f -> f.isFile() && mimeType(f.getName()) != null);
        if (all == null) return new ArrayList<>();
        Arrays.sort(all);
        return Arrays.asList(all);
    }

    private static List<File> filesOf(File folder, String stem) {
        List<File> files = new ArrayList<>();
        if (stem == null || stem.isEmpty()) return files;
        for (File f : videoFiles(folder)) {
            String base = baseName(f.getName());
            if (base.equals(stem) || base.startsWith(stem + "_")) files.add(f);
        }
        return files;
    }

    private static String baseName(String name) { return name.substring(0, name.lastIndexOf('.')); }

    private static String label(String stem, String name) {
        String base = baseName(name);
        return base.equals(stem) ? "original" : base.substring(stem.length() + 1);
    }

    private static String mimeType(String name) {
        String n = name.toLowerCase();
        if (n.endsWith(".mp4")) return "video/mp4";
        if (n.endsWith(".webm")) return "video/webm";
        if (n.endsWith(".mkv")) return "video/x-matroska";
        if (n.endsWith(".3gp")) return "video/3gpp";
        return null;
    }

    private static String fileUrl(String host, String name) {
        try {
            // Links are plain http to whatever Host the client sent, not https as on the real
            // sites.
            return "http://" + host + new URI(null, null, "/files/" + name, null).toASCIIString();
        } catch (URISyntaxException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private static String queryParam(String rawQuery, String key) {
        if (rawQuery == null) return null;
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && pair.substring(0, eq).equals(key)) {
                return URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            }
        }
        return null;
    }

    private static String json(String s) {
        StringBuilder b = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') b.append('\\').append(c);
            else if (c < 0x20 || c == '<' || c == '>' || c == '&') b.append(String.format("\\u%04x", (int) c));
            else b.append(c);
        }
        return b.append('"').toString();
    }

    private static String html(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static void send(HttpExchange ex, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        File folder = new File(args[0]);
        HttpServer server = start(folder, args.length > 1 ? Integer.parseInt(args[1]) : 8000);
        int port = server.getAddress().getPort();
        System.out.println("Video site stand-in at http://127.0.0.1:" + port + "/ serving " + folder.getAbsolutePath());
        TreeSet<String> stems = new TreeSet<>();
        for (File f : videoFiles(folder)) stems.add(baseName(f.getName()).split("_", 2)[0]);
        for (String stem : stems) {
            System.out.println(stem + ": http://127.0.0.1:" + port + "/watch?v=" + stem
                    + "  http://127.0.0.1:" + port + "/p/" + stem);
        }
    }
}
