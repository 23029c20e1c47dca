/* Stand-in for the Google ads SDK's error code; its string form is what the app is told. */
package com.google.ads;

public enum b {
	INVALID_REQUEST
}
