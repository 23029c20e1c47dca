/* Stand-in for the Millennial SDK's listener: a() when an ad is received, b() when it failed. */
package com.millennialmedia.android;

public interface c {
	void a();

	void b();
}
