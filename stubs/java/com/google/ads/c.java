/* Stand-in for the Google ads SDK's ad request. */
package com.google.ads;

public final class c {
	/** The request option AdLoader sets; the stand-in has no options to change. */
	public final void a() {
	}
}
