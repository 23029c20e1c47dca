/* Stand-in for the Youmi SDK's setup: keeps the app id for the views built after it. */
package net.youmi.android;

public final class a {
	static String appId;

	public static void a(String appId, String appSecret, String version) {
		a.appId = appId;
	}
}
