/*
 * Reads HTTP bodies and streams into memory: readAll copies a stream in 4096-byte chunks until end
 * of stream, readString decodes that as UTF-8, and fetchConfig wraps the configUrl body in
 * ResponseData, closing the stream and disconnecting however it ends.
 */
package mobi.calravik.util;

import android.content.Context;
import android.content.res.Resources;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class StreamUtils {

	private StreamUtils() {
	}

	private static ByteArrayOutputStream readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		// A read may fill less than the buffer, so only its n bytes are written; -1 marks the end.
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
		return out;
	}

	public static String readString(InputStream in) throws IOException {
		return readAll(in).toString("UTF-8");
	}

	/**
	 * GETs the URL of the configUrl string setting. Returns the body on HTTP 200, null otherwise
	 * or on any I/O error; noCache keeps HTTP caches out of the fetch.
	 */
	public static ResponseData fetchConfig(Context context, boolean noCache) {
		Resources res = context.getResources();
		// If no configUrl string exists, getIdentifier gives 0 and getString throws
		// Resources.NotFoundException, which the IOException catch does not take.
		String url = res.getString(res.getIdentifier("configUrl", "string", context.getPackageName()));
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setUseCaches(!noCache);
			// A non-200 reply returns before the body is opened; the finally still disconnects.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) return null;
			InputStream in = conn.getInputStream();
			try {
				return new ResponseData(readAll(in));
			} finally {
				in.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null) conn.disconnect();
		}
	}
}
