/*
 * Stand-in for the video-ad library's ad server and for the hosts its VAST names (media, images,
 * tracking beacons, landing page). It is no rebuild of an ad server: for any request it answers
 * the file named like the last segment of the URL's path from a folder the run gives it (404 when
 * there is none), and logs every request with its body, so a run can see the tracking hits.
 * In .xml and .html answers, "{{base}}" becomes this server's own http://127.0.0.1:port.
 */
package vaststub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class VastServer {
	private final File answers;
	private final List<String> log = Collections.synchronizedList(new ArrayList<String>());
	private HttpServer server;

	public VastServer(File answers) {
		this.answers = answers;
	}

	/** Binds 127.0.0.1 on a free port and returns its base URL. */
	public String start() throws IOException {
		return start(0);
	}

	private String start(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.start();
		return base();
	}

	public String base() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	/** "METHOD path?query body" per request, oldest first. */
	public List<String> requests() {
		synchronized (log) {
			return new ArrayList<String>(log);
		}
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String body = new String(readAll(exchange.getRequestBody()), "UTF-8");
		log.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + (body.isEmpty() ? "" : " " + body));
		String path = exchange.getRequestURI().getPath();
		File file = new File(answers, path.substring(path.lastIndexOf('/') + 1));
		byte[] reply = file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0];
		if (file.getName().endsWith(".xml") || file.getName().endsWith(".html")) {
			reply = new String(reply, "UTF-8").replace("{{base}}", base()).getBytes("UTF-8");
		}
		exchange.sendResponseHeaders(file.isFile() ? 200 : 404, reply.length == 0 ? -1 : reply.length);
		OutputStream out = exchange.getResponseBody();
		out.write(reply);
		out.close();
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0;) {
			bytes.write(buffer, 0, n);
		}
		return bytes.toByteArray();
	}

	/** Manual runs: VastServer <answers dir> <port>. */
	public static void main(String[] args) throws IOException {
		VastServer vast = new VastServer(new File(args[0]));
		System.out.println("VAST stand-in on " + vast.start(Integer.parseInt(args[1])) + ", answers from " + args[0]);
	}
}
