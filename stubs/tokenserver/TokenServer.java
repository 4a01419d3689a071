// Stand-in for the paid channels' token service, which can't be had here: a small HTTP server on
// this machine. A GET to a source's token URL whose Basic Authorization matches that source's user
// and password gets a fresh token as its body; any other request gets 401.
// Start: java -cp target/classes tokenserver.TokenServer [settings.xml]
package tokenserver;

import com.sun.net.httpserver.HttpServer;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.File;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.xml.parsers.DocumentBuilderFactory;

public class TokenServer {
    private final HttpServer server;
    private final SecureRandom random = new SecureRandom();
    private final Set<String> issued = ConcurrentHashMap.newKeySet();

    /** Each source is {token URL, user, password}; all token URLs share one port. */
    public TokenServer(String[]... sources) throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", new URL(sources[0][0]).getPort()), 0);
        for (String[] source : sources) {
            String expected = "Basic " + Base64.getEncoder()
                    .encodeToString((source[1] + ":" + source[2]).getBytes(StandardCharsets.UTF_8));
            server.createContext(new URL(source[0]).getPath(), exchange -> {
                int status = 401;
                String body = "unauthorized";
                if ("GET".equals(exchange.getRequestMethod())
                        && expected.equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
                    status = 200;
                    body = new BigInteger(128, random).toString(16);
                    issued.add(body);
                }
                byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(status, bytes.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(bytes);
                }
            });
        }
        server.start();
    }

    public boolean isIssued(String token) {
        return issued.contains(token);
    }

    public void stop() {
        server.stop(0);
    }

    /** The two sources of the app's settings file (token_url, token_username, token_password, and the ...2 set). */
    public static String[][] sourcesFrom(File settings) throws Exception {
        NodeList strings = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(settings)
                .getElementsByTagName("string");
        Map<String, String> values = new HashMap<>();
        for (int i = 0; i < strings.getLength(); i++) {
            Element string = (Element) strings.item(i);
            values.put(string.getAttribute("name"), string.getTextContent());
        }
        return new String[][]{
                {values.get("token_url"), values.get("token_username"), values.get("token_password")},
                {values.get("token_url2"), values.get("token_username2"), values.get("token_password2")}};
    }

    public static void main(String[] args) throws Exception {
        String[][] sources = sourcesFrom(new File(args.length > 0 ? args[0] : "src/main/res/values/settings.xml"));
        new TokenServer(sources);
        System.out.println("token server listening for " + sources[0][0] + " and " + sources[1][0]);
    }
}
