/* Stand-in for the Google ads SDK's listener: a() when an ad is received, a(b) when it failed. */
package com.google.ads;

public interface d {
	void a();

	void a(b errorCode);
}
