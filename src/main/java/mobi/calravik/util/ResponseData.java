package mobi.calravik.util;

import java.io.ByteArrayOutputStream;

/**
 * The body of a downloaded response, held until release.
 */
public final class ResponseData {
	private ByteArrayOutputStream data;

	ResponseData(ByteArrayOutputStream data) {
		this.data = data;
	}

	public final ByteArrayOutputStream getData() {
		return data;
	}

	public final void release() {
		data = null;
	}
}
