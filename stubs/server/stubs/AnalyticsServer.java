/* Stand-in for the analytics server (can't be had): answers config from its parameters, keeps each request. */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class AnalyticsServer implements HttpHandler {
	public final List<String> received = new Vector<String>();
	private final Map<String, String> config;
	private final HttpServer server;

	public AnalyticsServer(String url, Map<String, String> config) throws IOException {
		this.config = config;
		URL address = new URL(url);
		server = HttpServer.create(new InetSocketAddress(address.getHost(), address.getPort()), 0);
		server.createContext(address.getPath(), this);
		server.start();
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		StringBuilder answer = new StringBuilder();
		if (exchange.getRequestURI().getPath().endsWith("/config"))
			for (Map.Entry<String, String> e : config.entrySet())
				answer.append(e.getKey()).append('=').append(e.getValue()).append('\n');
		received.add(exchange.getRequestURI() + "\n" + new String(exchange.getRequestBody().readAllBytes(), "UTF-8"));
		byte[] body = answer.toString().getBytes("UTF-8");
		exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
		exchange.getResponseBody().write(body);
		exchange.close();
	}

	public void stop() {
		server.stop(0);
	}
}
