// Stand-in for the servers the app talks to (see README "Local server"): one JDK HTTP server on
// 127.0.0.1:80. Each part is its own handler; this file starts the site part (sample plugin sites
// under stubs/sites/<host>/). Run: java stubs/local/*.java [port] from the project folder.
package local;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;

public final class LocalServer {
    /** folder holding sites/ and plugins/ (setting local.root, default stubs) */
    public static File root() {
        return new File(System.getProperty("local.root", "stubs"));
    }

    /** waits up to two minutes while another run on this machine holds the port */
    public static HttpServer start(int port) throws IOException {
        HttpServer server = null;
        for (long end = System.currentTimeMillis() + 120_000; server == null; ) {
            try {
                server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            } catch (java.net.BindException e) {
                if (System.currentTimeMillis() > end) throw e;
                try { Thread.sleep(200); } catch (InterruptedException ie) { throw e; }
            }
        }
        server.createContext("/", new SiteHandler(new File(root(), "sites")));
        server.createContext("/api4.36/", new CentreHandler("/api4.36/", new File(root(), "plugins")));
        server.createContext("/api4.36/cmd/", new AccountHandler());
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 80);
        System.out.println("local server on 127.0.0.1:" + (args.length > 0 ? args[0] : "80"));
    }
}
