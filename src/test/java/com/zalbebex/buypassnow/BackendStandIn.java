/*
 * Makes sure a backend process listens on local port 443 before tests call it, launching one from
 * the backend.cp and backend.dir system properties when none does. Its combined output goes to
 * target/backend.log, and a shutdown hook destroys it when the test JVM exits.
 */
package com.zalbebex.buypassnow;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.Socket;

/** Starts the backend stand-in (stubs/backend) as its own JVM, once, unless one already listens on 443. */
public final class BackendStandIn {
    private static boolean started;

    public static synchronized void ensureRunning() throws Exception {
        if (started || listening()) return;
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        Process p = new ProcessBuilder(java, "-cp", System.getProperty("backend.cp"), "backend.Backend", System.getProperty("backend.dir"))
                .redirectErrorStream(true).redirectOutput(new File("target/backend.log")).start();
        Runtime.getRuntime().addShutdownHook(new Thread(p::destroy));
        // Polls up to 100 times with 100 ms sleeps, so startup gets at least ten seconds before
        // the check below fails.
        for (int i = 0; i < 100 && !listening(); i++) Thread.sleep(100);
        if (!listening()) throw new IllegalStateException("backend stand-in did not start: see target/backend.log");
        started = true;
    }

    private static boolean listening() {
        try (Socket s = new Socket()) {
            s.connect(new InetSocketAddress("127.0.0.1", 443), 300);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
