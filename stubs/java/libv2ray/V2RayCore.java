// Stand-in for the V2Ray core (a native engine, protocol 0): it opens no tunnel, it only keeps
// which server it runs. Its delay test is real: it times an HTTP GET of the address it is given.
package libv2ray;

import java.net.HttpURLConnection;
import java.net.URL;

public final class V2RayCore {
    private static String runningServer;

    private V2RayCore() {
    }

    public static synchronized void start(String server) {
        runningServer = server;
    }

    public static synchronized void stop() {
        runningServer = null;
    }

    public static synchronized boolean isRunning() {
        return runningServer != null;
    }

    /** Milliseconds that a GET of url took to answer with a status below 400, or -1 on failure. */
    public static long measureDelay(String url) {
        if (!isRunning()) {
            return -1L;
        }
        long start = System.nanoTime();
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            connection.setUseCaches(false);
            int code = connection.getResponseCode();
            if (code >= 400) {
                return -1L;
            }
            return (System.nanoTime() - start) / 1000000L;
        } catch (Exception e) {
            return -1L;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
