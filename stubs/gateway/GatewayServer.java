// Stand-in for the web server that queues SMS for phones: java GatewayServer.java PORT QUEUE.
// QUEUE: identifier<TAB>number<TAB>text a line, read at each poll, which hands out the identifier's
// new lines, each lineNumber Chr(30) number Chr(30) text, joined with Chr(29).
package gateway;

import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.*;
import java.util.*;

public class GatewayServer {
	public static void main(String[] args) throws IOException {
		start(Integer.parseInt(args[0]), Paths.get(args[1]));
	}

	public static HttpServer start(int port, Path queue) throws IOException {
		Set<Integer> handedOut = new HashSet<>();
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/server/s_service.php", exchange -> {
			String query = "&" + exchange.getRequestURI().getQuery() + "&";
			StringJoiner body = new StringJoiner("" + (char) 29);
			List<String> lines = query.contains("&op=sms_gateway_app&") ? Files.readAllLines(queue) : List.of();
			for (int i = 0; i < lines.size(); i++) {
				String[] f = lines.get(i).split("\t", 3);
				if (f.length == 3 && query.contains("&identifier=" + f[0] + "&") && handedOut.add(i + 1))
					body.add((i + 1) + "" + (char) 30 + f[1] + (char) 30 + f[2]);
			}
			byte[] bytes = body.toString().getBytes("UTF-8");
			exchange.sendResponseHeaders(200, bytes.length == 0 ? -1 : bytes.length);
			exchange.getResponseBody().write(bytes);
			exchange.close();
		});
		server.start();
		return server;
	}
}
