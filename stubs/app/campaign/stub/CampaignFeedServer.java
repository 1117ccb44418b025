package app.campaign.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

/**
 * STAND-IN for the campaign feed server, an outside ad service that is not part of this app.
 * A plain HTTP server on the loopback address: every request is answered with the JSON read from
 * a file, in CampaignResponse's shape ({"response": [campaign, ...]}; sample: stubs/campaign-feed.json).
 * The app finds it through the system property AppConfig.CAMPAIGN_BASE_URL_PROPERTY
 * (default http://127.0.0.1:8080).
 * Run: java -cp target/classes app.campaign.stub.CampaignFeedServer [PORT [FEED_FILE]]
 */
public class CampaignFeedServer {

    private final HttpServer server;

    /** Port 0 takes a free port. */
    public CampaignFeedServer(int port, final File feed) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                byte[] body = Files.readAllBytes(feed.toPath());
                exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
        });
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** The address to put in the setting, e.g. http://127.0.0.1:8080. */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        File feed = new File(args.length > 1 ? args[1] : "stubs/campaign-feed.json");
        CampaignFeedServer server = new CampaignFeedServer(port, feed);
        server.start();
        System.out.println("campaign feed " + feed + " at " + server.getBaseUrl());
    }
}
