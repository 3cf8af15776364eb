// Stand-in for the sign-in service (not served by any registry): answers the profile request the client makes,
// for the access tokens it was given, and refuses every other token.
package signin;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public final class SignInService implements AutoCloseable {
    private final HttpServer server;
    private final Map<String, String> names;

    private SignInService(HttpServer server, Map<String, String> names) {
        this.server = server;
        this.names = names;
    }

    /** Serves on 127.0.0.1 (port 0 picks a free one); names maps each known access token to its profile name. */
    public static SignInService start(int port, Map<String, String> names) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        SignInService service = new SignInService(server, Map.copyOf(names));
        // Only the profile path is served; any other path gets HttpServer's default 404.
        server.createContext("/minecraft/profile", service::profile);
        server.start();
        return service;
    }

    /** "token=Name,token2=Name2" as given on the command line. */
    public static Map<String, String> parse(String spec) {
        Map<String, String> names = new LinkedHashMap<>();
        for (String entry : spec.split(",")) {
            int eq = entry.indexOf('=');
            if (eq > 0) names.put(entry.substring(0, eq).trim(), entry.substring(eq + 1).trim());
        }
        return names;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private void profile(HttpExchange exchange) throws IOException {
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        String name = auth != null && auth.startsWith("Bearer ") ? names.get(auth.substring(7)) : null;
        if (name == null) {
            reply(exchange, 401, "{\"path\":\"/minecraft/profile\",\"errorType\":\"UnauthorizedOperationException\",\"error\":\"UnauthorizedOperationException\"}");
        } else {
            // The id is a name-based UUID of the name, not an account id as the real service
            // gives, and skins and capes are always empty.
            UUID uuid = UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8));
            reply(exchange, 200, "{\"id\":\"" + uuid.toString().replace("-", "") + "\",\"name\":\"" + name + "\",\"skins\":[],\"capes\":[]}");
        }
    }

    private static void reply(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
