/*
 * Stand-in for the game studio's web server (otherValueSet.php, playerDataMake.php,
 * playerDataUPDATE.php, getTitleAd.php, the app-list CSV, icons, ad settings, price list).
 * It is no rebuild of that server: for any request it answers the file named like the last
 * segment of the URL's path from a folder the run fills, and logs each request with its form
 * fields. The app reaches it as its plain-http proxy (http.proxyHost/http.proxyPort), so the
 * code's URLs stay as written and the full URL is read from the request line.
 */
package studio;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class StudioServer {
	private final File answers;
	private final List<String> log = Collections.synchronizedList(new ArrayList<String>());
	private HttpServer server;

	public StudioServer(File answers) {
		this.answers = answers;
	}

	/** Binds 127.0.0.1 on a free port and returns it. */
	public int start() throws IOException {
		return start(0);
	}

	protected int start(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.start();
		return server.getAddress().getPort();
	}

	/** Sends this JVM's plain-http traffic through the server. */
	public void proxyThisJvm() {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
	}

	/** "METHOD url field=value&..." per request, oldest first. */
	public List<String> requests() {
		synchronized (log) {
			return new ArrayList<String>(log);
		}
	}

	public void stop() {
		server.stop(0);
	}

	/** How a request body is logged: its form fields, decoded. */
	protected String describe(String body) throws IOException {
		StringBuilder fields = new StringBuilder();
		for (String pair : body.isEmpty() ? new String[0] : body.split("&")) {
			fields.append(fields.length() == 0 ? " " : "&").append(URLDecoder.decode(pair, "UTF-8"));
		}
		return fields.toString();
	}

	/** The answer for a file of the folder, as it is. */
	protected byte[] answer(File file, byte[] content) throws IOException {
		return content;
	}

	private void handle(HttpExchange exchange) throws IOException {
		URI uri = exchange.getRequestURI();
		String body = new String(readAll(exchange.getRequestBody()), "UTF-8");
		log.add(exchange.getRequestMethod() + " " + uri + describe(body));
		String path = uri.getPath() == null ? "" : uri.getPath();
		File file = new File(answers, path.substring(path.lastIndexOf('/') + 1));
		byte[] reply = file.isFile() ? answer(file, Files.readAllBytes(file.toPath())) : new byte[0];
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

	/** Manual runs: StudioServer <answers dir> <port>. */
	public static void main(String[] args) throws IOException {
		StudioServer studio = new StudioServer(new File(args[0]));
		int port = studio.start(Integer.parseInt(args[1]));
		System.out.println("studio stand-in on 127.0.0.1:" + port + ", answers from " + args[0]);
	}
}
