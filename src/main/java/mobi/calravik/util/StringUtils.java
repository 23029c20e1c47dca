package mobi.calravik.util;

import java.util.Vector;

public final class StringUtils {

	private StringUtils() {
	}

	/**
	 * The pieces of text between separators, empty ones kept: "a,,b" gives "a", "" and "b".
	 */
	public static Vector<String> split(String text, String separator) {
		Vector<String> pieces = new Vector<String>();
		int start = 0;
		int end;
		while ((end = text.indexOf(separator, start)) != -1) {
			pieces.addElement(text.substring(start, end));
			start = end + separator.length();
		}
		pieces.addElement(text.substring(start));
		return pieces;
	}
}
