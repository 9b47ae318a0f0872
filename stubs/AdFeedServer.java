// Stand-in for the ad server that MainActivity reads its banner feed from: it is not the real
// server, only a plain HTTP server on this machine that answers every request with the one feed
// line given on its command line ("IMAGE-URL CLICK-URL"). The app reaches it through the JVM's
// proxy settings: -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT.
//
// Run: java stubs/AdFeedServer.java PORT "IMAGE-URL CLICK-URL"

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class AdFeedServer {

	public static void main(String[] args) throws Exception {
		byte[] feed = (args[1] + "\n").getBytes(StandardCharsets.UTF_8);
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
		server.createContext("/", exchange -> {
			exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
			exchange.sendResponseHeaders(200, feed.length);
			try (OutputStream body = exchange.getResponseBody()) {
				body.write(feed);
			}
		});
		server.start();
		System.out.println("Ad feed stand-in on 127.0.0.1:" + args[0]);
	}
}
