/*
 * Holds a fixed static array of five integer ids.
 */
package com.jalnotra.android;

public final class AdResourceIds {
	public static final int[] ids = 
	{ 
		2130771968, 2130771969,
		2130771970, 2130771971, 2130771972
    };
	}
