package android.support.v4.b;

/**
 * The launcher's own helpers, under the package and name its code calls.
 */
public final class a {
	private a() {
	}

	/**
	 * Formats received data for the log: one line, line breaks turned into spaces.
	 */
	public static String a(String data) {
		return data.replace("\r\n", " ").replace('\n', ' ').replace('\r', ' ');
	}
}
