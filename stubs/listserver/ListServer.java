// Stand-in for the maker's cross-promotion server, which AlphaStartActivity reads through
// ListFetcher.fetch("iloveyou.php", ...): serves GET /iloveyou.php with the contents of a data file
// (applist.json beside this file: {"datalist":[{"al_name", "al_path", "al_icn", "al_des"}, ...]}).
// Run: java stubs/listserver/ListServer.java [port] [data file]  (defaults: 8089, stubs/listserver/applist.json),
// then point the app at it with -Dlistfetcher.base=http://127.0.0.1:PORT/ (8089 is ListFetcher's default).
package listserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public final class ListServer {

    private ListServer() {
    }

    /** Starts serving dataFile at /iloveyou.php on the loopback address at port (0 picks a free port) and returns the server. */
    public static HttpServer start(int port, final File dataFile) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/iloveyou.php", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    // The file is read on every request, so edits show without a restart.
                    byte[] body = Files.readAllBytes(dataFile.toPath());
                    exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                    exchange.sendResponseHeaders(200, body.length);
                    OutputStream out = exchange.getResponseBody();
                    out.write(body);
                    out.close();
                } finally {
                    exchange.close();
                }
            }
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        File dataFile = new File(args.length > 1 ? args[1] : "stubs/listserver/applist.json");
        HttpServer server = start(port, dataFile);
        System.out.println("Serving " + dataFile + " at http://127.0.0.1:" + server.getAddress().getPort() + "/iloveyou.php");
    }
}
