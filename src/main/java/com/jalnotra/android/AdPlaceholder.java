/*
 * Declares an empty final class, with no members, that cannot be subclassed.
 */
package com.jalnotra.android;

public final class AdPlaceholder {
}
