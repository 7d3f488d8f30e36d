/*
 * Serves canned HTTP answers to the screens under test and records each request. The handler
 * strips the leading slash, logs "path body" in requests, and replies with the answer stored for
 * that path, so a test fills answers before the screen fetches and checks requests or count()
 * afterwards. url() gives the base with a trailing slash that paths are joined onto. item() and
 * list() build the JSON bodies, texts() reads a view tree back as text, and stop() frees the port.
 */
package notification.bar.customization.photo.set.app;

import static java.nio.charset.StandardCharsets.UTF_8;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/** Stand-in for the cross-promotion server, on 127.0.0.1 only: answers a path from answers, records "path body". */
class PromoServer {
    /**
     * Keyed by path without the leading slash, for example getadexit.php. Concurrent types are
     * used because the handler runs on the server's own threads while tests write and read.
     */
    final Map<String, String> answers = new ConcurrentHashMap<>();
    final List<String> requests = new CopyOnWriteArrayList<>();
    final HttpServer server;

    PromoServer() throws IOException {
        // Port 0 lets the system pick a free port, which url() reads back.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath().substring(1);
            requests.add(path + " " + new String(exchange.getRequestBody().readAllBytes(), UTF_8));
            byte[] body = answers.getOrDefault(path, "").getBytes(UTF_8);
            // A path with no answer gets 404 with length -1, which means no body; writing the
            // empty array then adds nothing.
            exchange.sendResponseHeaders(body.length > 0 ? 200 : 404, body.length > 0 ? body.length : -1);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
    }

    String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** One promo entry; the exit list also needs app_desc. */
    String item(String name, String pkg) {
        // The icon is icon.png on this server, which has no answer there, so icon loads get 404.
        return "{\"app_name\":\"" + name + "\",\"package_name\":\"" + pkg + "\",\"app_icon\":\"" + url()
                + "icon.png\",\"app_desc\":\"d\"}";
    }

    static String list(int success, String... items) {
        // For example, list(1, a, b) gives {"success":1,"data":[a,b]}; with no items the data
        // array is empty.
        return "{\"success\":" + success + ",\"data\":[" + String.join(",", items) + "]}";
    }

    long count(String prefix) {
        // Counts recorded "path body" lines that start with prefix, such as a path.
        return requests.stream().filter(r -> r.startsWith(prefix)).count();
    }

    /** Every text shown under view, one a line. */
    static String texts(View view) {
        // A TextView ends the descent; any children it has are not read.
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "\n";
        }
        StringBuilder out = new StringBuilder();
        // Depth-first in child order; a view that is neither a TextView nor a ViewGroup adds
        // nothing, so a group holding texts A and B gives A\nB\n.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }

    void stop() {
        // Stops at once, giving open exchanges no delay.
        server.stop(0);
    }
}
