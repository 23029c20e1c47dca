/* Stand-in for the Wooboo SDK's listener: b() when an ad is received, a() when it failed. */
package com.wooboo.adlib_android;

public interface t {
	void a();

	void b();
}
