package unnamed;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * Replacement for the video-upload server, on 127.0.0.1 and a free port. It reads the
 * multipart/form-data post and answers with an error_response, under the root element as the
 * uploader reads it, when access_token is missing or empty or no file came; otherwise with a
 * video_upload_response that carries the received file's byte count.
 */
public final class VideoUploadServer {
	private final HttpServer server;

	/** What the last post carried; null where it carried none. */
	public volatile String accessToken;
	public volatile byte[] file;

	public VideoUploadServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public String getUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/restserver.php";
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String type = exchange.getRequestHeaders().getFirst("Content-Type");
		byte[] body = exchange.getRequestBody().readAllBytes();
		accessToken = null;
		file = null;
		if (type != null && type.contains("boundary=")) {
			readParts(body, ("--" + type.substring(type.indexOf("boundary=") + 9)).getBytes(StandardCharsets.ISO_8859_1));
		}
		String answer;
		// Any non-empty token passes here, while the real server also checks that the token is
		// valid before it takes the upload.
		if (accessToken == null || accessToken.isEmpty() || file == null) {
			answer = "<response><error_response><error_code>190</error_code>"
					+ "<error_msg>Invalid OAuth access token or no file</error_msg></error_response></response>";
		}
		else {
			// The vid is only the current nanoTime, not the id of a stored video that the real
			// server would give back.
			answer = "<video_upload_response><vid>" + System.nanoTime() + "</vid><size>" + file.length
					+ "</size></video_upload_response>";
		}
		byte[] out = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" + answer).getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/xml");
		exchange.sendResponseHeaders(200, out.length);
		OutputStream stream = exchange.getResponseBody();
		stream.write(out);
		stream.close();
	}

	/** Each part is a header block, a blank line, then its content up to the next boundary line. */
	private void readParts(byte[] body, byte[] boundary) {
		int start = indexOf(body, boundary, 0);
		while (start >= 0) {
			int headerStart = start + boundary.length + 2;
			int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headerStart);
			int next = indexOf(body, boundary, headerStart);
			if (headerEnd < 0 || next < 0) {
				return;
			}
			String headers = new String(body, headerStart, headerEnd - headerStart, StandardCharsets.UTF_8);
			byte[] content = Arrays.copyOfRange(body, headerEnd + 4, next - 2);
			if (headers.contains("filename=")) {
				file = content;
			}
			else if (headers.contains("name=\"access_token\"")) {
				accessToken = new String(content, StandardCharsets.UTF_8);
			}
			start = next;
		}
	}

	private static int indexOf(byte[] data, byte[] pattern, int from) {
		for (int i = from; i <= data.length - pattern.length; i++) {
			int j = 0;
			while (j < pattern.length && data[i + j] == pattern[j]) {
				j++;
			}
			if (j == pattern.length) {
				return i;
			}
		}
		return -1;
	}
}
