// Stand-in for the app's own commands on the account server ({apiUrl}cmd/, form fields cmd and args
// as JSON text; reply {"code":1,...}): A.0.1 update check and U.0.5 invitation codes. It keeps what
// it is told in memory. The newest release comes from the settings local.app.ver (version code,
// default 0 = none newer), local.app.url and local.app.notice.
package local;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class AppCommandHandler implements HttpHandler {
    /** An own invitation code is the user id plus this, in base 36. */
    static final long CODE_OFFSET = 990099001L;
    private final Map<Long, Long> invitedBy = new HashMap<>();

    @Override
    public void handle(HttpExchange ex) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        String args = form.getOrDefault("args", "{}");
        String reply;
        switch (form.getOrDefault("cmd", "")) {
            case "A.0.1":
                boolean newer = Integer.getInteger("local.app.ver", 0) > Long.parseLong(field(args, "appver", "0"));
                reply = "{\"code\":1,\"key\":" + quote(newer ? System.getProperty("local.app.url", "http://app.example/app.apk") : "")
                        + ",\"value\":" + quote(System.getProperty("local.app.notice", "")) + "}";
                break;
            case "U.0.5":
                reply = "{\"code\":1,\"rst\":" + redeem(Long.parseLong(field(args, "userID", "0")), field(args, "code", "")) + "}";
                break;
            default:
                reply = "{\"code\":0}";
        }
        byte[] body = reply.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** 0 saved; 1 not a code; 2 the user's own code; 3 the user has redeemed one already. */
    private synchronized int redeem(long userId, String code) {
        long inviter;
        try {
            inviter = Long.parseLong(code.trim().toLowerCase(), 36) - CODE_OFFSET;
        } catch (NumberFormatException e) {
            return 1;
        }
        if (inviter <= 0) {
            return 1;
        }
        if (inviter == userId) {
            return 2;
        }
        if (invitedBy.containsKey(userId)) {
            return 3;
        }
        invitedBy.put(userId, inviter);
        return 0;
    }

    /** A top-level string or number field of a flat JSON object. */
    private static String field(String json, String key, String def) {
        Matcher m = Pattern.compile("\"" + Pattern.quote(key) + "\"\\s*:\\s*(?:\"((?:[^\"\\\\]|\\\\.)*)\"|(-?[0-9]+))").matcher(json);
        if (!m.find()) {
            return def;
        }
        return m.group(1) != null ? m.group(1).replaceAll("\\\\(.)", "$1") : m.group(2);
    }

    private static String quote(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
