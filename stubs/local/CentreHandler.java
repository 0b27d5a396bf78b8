// Stand-in for the plugin centre (AppConfig.apiUrl, http://plugins.example/api4.36/): answers from the
// plugin files in a folder (stubs/plugins/), reading each one's metadata from its root <sited> element.
//   chk/<page url>   the plugin whose expr (or url) matches the page url, as a JSON object; else null
//   all/[filter]     every plugin (title, name, author, intro or url holding the filter), as a JSON array
//   log/             a plugin log post, kept in memory (logs)
//   sited/<file>     the plugin file itself (the "src" of the answers above)
// A plugin file whose root carries del="1" is listed as withdrawn (del 1).
package local;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.w3c.dom.Element;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;

final class CentreHandler implements HttpHandler {
    /** the bodies of the log/ posts received */
    static final List<String> logs = new ArrayList<>();

    private final String base;
    private final File plugins;

    CentreHandler(String base, File plugins) {
        this.base = base;
        this.plugins = plugins;
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String raw = ex.getRequestURI().getRawPath();
        String query = ex.getRequestURI().getRawQuery();
        String rest = raw.substring(base.length());
        String src = "http://" + ex.getRequestHeaders().getFirst("Host") + base + "sited/";
        byte[] body;
        if (rest.startsWith("sited/")) {
            File file = new File(plugins, rest.substring(6));
            if (rest.contains("..") || !file.isFile()) {
                ex.sendResponseHeaders(404, -1);
                ex.close();
                return;
            }
            body = Files.readAllBytes(file.toPath());
        } else if (rest.startsWith("chk/")) {
            String page = rest.substring(4) + (query == null ? "" : "?" + query);
            String found = "null";
            for (Element p : list()) {
                String expr = p.getAttribute("expr");
                if (page.startsWith(p.getAttribute("url")) || (!expr.isEmpty() && Pattern.compile(expr).matcher(page).find())) {
                    found = json(p, src);
                    break;
                }
            }
            body = found.getBytes(StandardCharsets.UTF_8);
        } else if (rest.startsWith("all/")) {
            String filter = URLDecoder.decode(rest.substring(4), "UTF-8").toLowerCase(Locale.ROOT);
            StringBuilder sb = new StringBuilder("[");
            for (Element p : list()) {
                String text = (p.getAttribute("title") + "\n" + p.getAttribute("name") + "\n" + p.getAttribute("author") + "\n"
                        + p.getAttribute("intro") + "\n" + p.getAttribute("url")).toLowerCase(Locale.ROOT);
                if (text.contains(filter)) {
                    sb.append(sb.length() > 1 ? "," : "").append(json(p, src));
                }
            }
            body = sb.append("]").toString().getBytes(StandardCharsets.UTF_8);
        } else if (rest.startsWith("log/")) {
            synchronized (logs) {
                logs.add(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            }
            body = "{}".getBytes(StandardCharsets.UTF_8);
        } else {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        ex.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** the root element of each readable plugin file, by file name; each keeps its file name as "file" */
    private List<Element> list() {
        List<Element> out = new ArrayList<>();
        File[] files = plugins.listFiles((d, n) -> n.endsWith(".sited"));
        if (files == null) {
            return out;
        }
        Arrays.sort(files);
        for (File f : files) {
            try {
                Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(f).getDocumentElement();
                if ("sited".equals(root.getTagName())) {
                    root.setAttribute("file", f.getName());
                    out.add(root);
                }
            } catch (Exception e) {
                // not a plugin: not listed
            }
        }
        return out;
    }

    private static String json(Element p, String src) {
        return "{" + str("url", p.getAttribute("url")) + "," + str("title", p.getAttribute("title"))
                + "," + str("author", p.getAttribute("author")) + "," + str("logo", p.getAttribute("logo"))
                + "," + str("intro", p.getAttribute("intro")) + "," + num("ver", p.getAttribute("ver"))
                + "," + num("type", p.getAttribute("type")) + "," + num("vip", p.getAttribute("vip"))
                + "," + num("del", p.getAttribute("del")) + "," + str("src", src + p.getAttribute("file")) + "}";
    }

    private static String num(String key, String value) {
        return "\"" + key + "\":" + (value.matches("-?\\d+") ? value : "0");
    }

    private static String str(String key, String value) {
        StringBuilder sb = new StringBuilder("\"").append(key).append("\":\"");
        for (char c : value.toCharArray()) {
            if (c == '"' || c == '\\') {
                sb.append('\\').append(c);
            } else if (c < 0x20) {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.append('"').toString();
    }
}
