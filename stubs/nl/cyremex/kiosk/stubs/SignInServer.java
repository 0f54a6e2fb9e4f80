package nl.cyremex.kiosk.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.Closeable;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the sign-in server, which can't be had here: an HTTP server on loopback that takes a
 * posted form user=...&password=..., answers 200 with a new token for a pair it was started with,
 * and refuses any other with 401.
 */
public class SignInServer implements Closeable {

    private final HttpServer _server;

    /** Starts on the port, signing in the user names of passwords with their passwords. */
    public SignInServer(int port, final Map<String, String> passwords) throws IOException {
        _server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        _server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                Map<String, String> form = new HashMap<String, String>();
                for (String pair : new String(exchange.getRequestBody().readAllBytes(), "UTF-8").split("&")) {
                    String[] nameValue = pair.split("=", 2);
                    form.put(URLDecoder.decode(nameValue[0], "UTF-8"), nameValue.length > 1 ? URLDecoder.decode(nameValue[1], "UTF-8") : "");
                }
                String password = passwords.get(form.get("user"));
                boolean signedIn = password != null && password.equals(form.get("password"));
                byte[] reply = (signedIn ? UUID.randomUUID().toString() : "Unknown user name or password").getBytes("UTF-8");
                exchange.sendResponseHeaders(signedIn ? HttpURLConnection.HTTP_OK : HttpURLConnection.HTTP_UNAUTHORIZED, reply.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(reply);
                }
            }
        });
        _server.start();
    }

    @Override
    public void close() {
        _server.stop(0);
    }
}
