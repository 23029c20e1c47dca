/*
 * Callback contract: one display notice and one boolean ad result.
 */
package com.jalnotra.android;

public abstract interface AdStatusListener {
	public abstract void onAdDisplayed();
	
	public abstract void onAdResult(boolean success);
}
