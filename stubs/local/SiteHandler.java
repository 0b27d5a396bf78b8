// Stand-in for the plugin sites: serves the pages of stubs/sites/<host>/ by the request's Host,
// and answers /search?key=&page= by scanning the site's book pages for titles that hold the key.
package local;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Serves files from a folder chosen by the request's Host header (port dropped), and answers 404
 * for a path containing ".." or naming no file. It answers /search by reading that folder's book
 * files in name order and listing each one whose first h1 text holds the key. Only page 1 with a
 * non-empty key yields entries.
 */
final class SiteHandler implements HttpHandler {
    private static final Pattern TITLE = Pattern.compile("<h1>([^<]*)</h1>");
    private final File sites;

    SiteHandler(File sites) {
        this.sites = sites;
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).split(":")[0];
        File site = new File(sites, host);
        String path = ex.getRequestURI().getPath();
        byte[] body;
        if ("/search".equals(path)) {
            body = search(site, ex.getRequestURI().getRawQuery()).getBytes(StandardCharsets.UTF_8);
        } else {
            File file = new File(site, path);
            if (path.contains("..") || !file.isFile()) {
                ex.sendResponseHeaders(404, -1);
                ex.close();
                return;
            }
            body = Files.readAllBytes(file.toPath());
        }
        ex.getResponseHeaders().set("Content-Type", path.endsWith(".png") ? "image/png" : "text/html; charset=utf-8");
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static String search(File site, String query) throws IOException {
        String key = "";
        int page = 1;
        for (String kv : query == null ? new String[0] : query.split("&")) {
            String[] p = kv.split("=", 2);
            String v = p.length > 1 ? URLDecoder.decode(p[1], "UTF-8") : "";
            if ("key".equals(p[0])) {
                key = v;
            } else if ("page".equals(p[0])) {
                page = Integer.parseInt(v);
            }
        }
        StringBuilder html = new StringBuilder("<html><body><ul>\n");
        File[] books = new File(site, "book").listFiles();
        if (books != null && page == 1 && !key.isEmpty()) {
            Arrays.sort(books);
            for (File f : books) {
                Matcher m = TITLE.matcher(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
                if (m.find() && m.group(1).contains(key)) {
                    html.append("<li><a class=\"book\" href=\"/book/").append(f.getName()).append("\" data-logo=\"/logo.png\">")
                            .append(m.group(1)).append("</a><i></i></li>\n");
                }
            }
        }
        return html.append("</ul></body></html>").toString();
    }
}
