/*
 * TLS part of the studio-server stand-in, for the maker's https URLs (the price server). The app
 * reaches it as its https proxy (https.proxyHost/https.proxyPort): it answers CONNECT, ends TLS with
 * a certificate for the requested host made at run time by the JDK's keytool, and passes the
 * request on to a StudioServer's plain port. proxyThisJvm also points the JDK's trust store
 * (javax.net.ssl.trustStore) at that certificate. No fixed key is kept anywhere.
 */
package studio;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

public class StudioTls {
	private static final String PASS = "studio";
	private final int studioPort;
	private final File dir;
	private final String host;
	private ServerSocket socket;
	private SSLContext context;

	/** Serves TLS for host, in front of a StudioServer on studioPort; keys go into dir. */
	public StudioTls(int studioPort, File dir, String host) {
		this.studioPort = studioPort;
		this.dir = dir;
		this.host = host;
	}

	/** Makes the certificate, binds 127.0.0.1 on a free port and returns it. */
	public int start() throws Exception {
		keytool("-genkeypair", "-alias", "studio", "-keyalg", "RSA", "-keysize", "2048", "-validity", "2",
				"-dname", "CN=" + host, "-ext", "SAN=dns:" + host, "-keystore", keys().getPath());
		keytool("-exportcert", "-rfc", "-alias", "studio", "-keystore", keys().getPath(),
				"-file", new File(dir, "studio.crt").getPath());
		keytool("-importcert", "-noprompt", "-alias", "studio", "-file", new File(dir, "studio.crt").getPath(),
				"-keystore", trust().getPath());
		KeyStore store = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(keys())) {
			store.load(in, PASS.toCharArray());
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(store, PASS.toCharArray());
		context = SSLContext.getInstance("TLS");
		context.init(kmf.getKeyManagers(), null, null);
		socket = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
		Thread accept = new Thread(this::acceptAll, "studio-tls");
		accept.setDaemon(true);
		accept.start();
		return socket.getLocalPort();
	}

	/** Sends this JVM's https traffic through the proxy and trusts its certificate. */
	public void proxyThisJvm() {
		System.setProperty("https.proxyHost", "127.0.0.1");
		System.setProperty("https.proxyPort", String.valueOf(socket.getLocalPort()));
		System.setProperty("javax.net.ssl.trustStore", trust().getPath());
		System.setProperty("javax.net.ssl.trustStorePassword", PASS);
		System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
	}

	public void stop() throws IOException {
		socket.close();
	}

	private File keys() {
		return new File(dir, "studio-keys.p12");
	}

	private File trust() {
		return new File(dir, "studio-trust.p12");
	}

	private void keytool(String... args) throws Exception {
		String[] command = new String[args.length + 5];
		command[0] = new File(System.getProperty("java.home"), "bin/keytool").getPath();
		System.arraycopy(args, 0, command, 1, args.length);
		command[args.length + 1] = "-storetype";
		command[args.length + 2] = "PKCS12";
		command[args.length + 3] = "-storepass";
		command[args.length + 4] = PASS;
		Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
		java.io.ByteArrayOutputStream output = new java.io.ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = process.getInputStream().read(buffer)) > 0;) {
			output.write(buffer, 0, n);
		}
		if (process.waitFor() != 0) throw new IOException("keytool: " + output.toString("UTF-8"));
	}

	private void acceptAll() {
		while (!socket.isClosed()) {
			try {
				Socket client = socket.accept();
				new Thread(() -> tunnel(client), "studio-tls-conn").start();
			} catch (IOException e) {
				return;
			}
		}
	}

	/** CONNECT request, then TLS inside, passed on to the studio server's port. */
	private void tunnel(Socket client) {
		try {
			InputStream in = client.getInputStream();
			int last = 0;
			for (int b, n = 0; (b = in.read()) >= 0;) {
				last = (last << 8 | b) & 0xffffffff;
				if (last == 0x0d0a0d0a) break;
				if (++n > 8192) throw new IOException("header too long");
			}
			OutputStream out = client.getOutputStream();
			out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes("US-ASCII"));
			out.flush();
			SSLSocket tls = (SSLSocket) context.getSocketFactory().createSocket(client, "127.0.0.1", client.getPort(), true);
			tls.setUseClientMode(false);
			Socket studio = new Socket("127.0.0.1", studioPort);
			Thread up = new Thread(() -> pipe(tls, studio), "studio-tls-up");
			up.start();
			pipe(studio, tls);
		} catch (IOException e) {
			close(client);
		}
	}

	private static void pipe(Socket from, Socket to) {
		try {
			InputStream in = from.getInputStream();
			OutputStream out = to.getOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
				out.flush();
			}
		} catch (IOException e) {
		}
		close(from);
		close(to);
	}

	private static void close(Socket s) {
		try {
			s.close();
		} catch (IOException e) {
		}
	}
}
