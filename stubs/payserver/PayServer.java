// Stand-in for the pay server: a small HTTP server on loopback that answers GameSDK.getPayNoState.
// Every order is unpaid ("false") unless a test's own call to markPaid says otherwise.
package payserver;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class PayServer {

	private final HttpServer server;
	private final Set<String> paid = ConcurrentHashMap.newKeySet();

	/** Port 0 takes a free port. */
	public PayServer(int port) throws Exception {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/pay/getPayNoState.do", exchange -> {
			String query = exchange.getRequestURI().getQuery();
			String payNo = query != null && query.startsWith("pay_no=") ? query.substring(7) : "";
			byte[] body = ("{\"payState\":\"" + paid.contains(payNo) + "\"}").getBytes("UTF-8");
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
	}

	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	/** For tests only. */
	public void markPaid(String payNo) {
		paid.add(payNo);
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) throws Exception {
		new PayServer(8080);
	}
}
