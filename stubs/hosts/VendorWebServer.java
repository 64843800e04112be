package hosts;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import com.sun.net.httpserver.HttpServer;

/**
 * Stand-in for the vendor's web server that HttpConnection reaches (its web site and its licence
 * registration server), on 127.0.0.1 and the port given as the first argument (default 8080).
 * A GET of any path answers a small page, which is what the connectivity probe looks for. A POST
 * to any path is a licence registration: being a licence server's stand-in, it always refuses,
 * answering status=1 in the key=value form that HttpConnection.httpPost reads.
 */
public class VendorWebServer
{
    public static final int REFUSED = 1;

    public static HttpServer start(int port) throws IOException
    {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            String answer;
            if ("POST".equals(exchange.getRequestMethod()))
            {
                InputStream in = exchange.getRequestBody();
                System.out.println("registration posted to " + exchange.getRequestURI() + ": "
                                   + new String(in.readAllBytes(), StandardCharsets.UTF_8) + " -> refused");
                answer = "status=" + REFUSED + "\n";
            }
            else
            {
                answer = "<html><body>vendor web site stand-in</body></html>\n";
            }
            byte[] body = answer.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException
    {
        int port = (args.length > 0) ? Integer.parseInt(args[0]) : 8080;
        start(port);
        System.out.println("vendor web server stand-in listening on 127.0.0.1:" + port);
    }
}
