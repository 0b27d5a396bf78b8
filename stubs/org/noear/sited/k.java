// Stand-in for the site-plugin engine's API facade: holds the app's engine host.
package org.noear.sited;

public class k {
    static j host;

    public static void setEngine(j engineHost) {
        host = engineHost;
    }
}
