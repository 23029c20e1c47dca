/* Stand-in for the Wiyun SDK's listener: b() when an ad is received, a() when it failed. */
package com.wiyun.ad;

public interface ak {
	void a();

	void b();
}
