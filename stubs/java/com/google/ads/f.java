/* Stand-in for the Google ads SDK's ad size: only the banner size that AdLoader passes. */
package com.google.ads;

public final class f {
	public static final f a = new f();
}
