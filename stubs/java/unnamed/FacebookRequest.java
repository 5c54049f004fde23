package unnamed;

import android.os.Bundle;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Replacement for the Facebook SDK's request helper: posts the parameters as multipart/form-data,
 * strings as fields and byte arrays as file parts named after their key's file name.
 */
public final class FacebookRequest {
	private static final String BOUNDARY = "3i2ndDfv2rTHiSisAbouNdArYfORhtTPEefj3q2f";

	/**
	 * Returns the body of the server's answer, whatever its status.
	 */
	public static String openUrl(String url, String method, Bundle params) throws IOException {
		// Unlike the Facebook SDK's openUrl, which puts the parameters in the query string for
		// GET, every method here, GET included, sends them as a multipart body.
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setRequestMethod(method);
		connection.setDoOutput(true);
		connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
		OutputStream out = connection.getOutputStream();
		for (String key : params.keySet()) {
			Object value = params.get(key);
			out.write(("--" + BOUNDARY + "\r\n").getBytes(StandardCharsets.UTF_8));
			if (value instanceof byte[]) {
				out.write(("Content-Disposition: form-data; name=\"file\"; filename=\"" + new File(key).getName()
						+ "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes(StandardCharsets.UTF_8));
				out.write((byte[]) value);
			}
			else {
				out.write(("Content-Disposition: form-data; name=\"" + key + "\"\r\n\r\n" + value)
						.getBytes(StandardCharsets.UTF_8));
			}
			out.write("\r\n".getBytes(StandardCharsets.UTF_8));
		}
		out.write(("--" + BOUNDARY + "--\r\n").getBytes(StandardCharsets.UTF_8));
		out.close();

		InputStream in = connection.getResponseCode() >= 400 ? connection.getErrorStream() : connection.getInputStream();
		String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		in.close();
		connection.disconnect();
		return body;
	}
}
