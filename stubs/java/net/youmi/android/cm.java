/* Stand-in for the Youmi SDK's listener: b() when an ad is received, a() when it failed. */
package net.youmi.android;

public interface cm {
	void a();

	void b();
}
