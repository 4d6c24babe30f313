/*
 * Stand-in for the video-ad library's ad server and for the hosts its VAST names (media, images,
 * tracking beacons, landing page). It is no rebuild of an ad server: it is the studio stand-in's
 * file server (answers the file named like the last segment of the URL's path from a folder the
 * run gives it, 404 when there is none), reached directly, logging every request with its raw
 * body, so a run can see the tracking hits.
 * In .xml and .html answers, "{{base}}" becomes this server's own http://127.0.0.1:port.
 */
package vaststub;

import java.io.File;
import java.io.IOException;

import studio.StudioServer;

public class VastServer extends StudioServer {
	private int port;

	public VastServer(File answers) {
		super(answers);
	}

	@Override
	protected int start(int port) throws IOException {
		return this.port = super.start(port);
	}

	public String base() {
		return "http://127.0.0.1:" + port;
	}

	@Override
	protected String describe(String body) {
		return body.isEmpty() ? "" : " " + body;
	}

	@Override
	protected byte[] answer(File file, byte[] content) throws IOException {
		if (file.getName().endsWith(".xml") || file.getName().endsWith(".html")) {
			return new String(content, "UTF-8").replace("{{base}}", base()).getBytes("UTF-8");
		}
		return content;
	}

	/** Manual runs: VastServer <answers dir> <port>. */
	public static void main(String[] args) throws IOException {
		VastServer vast = new VastServer(new File(args[0]));
		vast.start(Integer.parseInt(args[1]));
		System.out.println("VAST stand-in on " + vast.base() + ", answers from " + args[0]);
	}
}
