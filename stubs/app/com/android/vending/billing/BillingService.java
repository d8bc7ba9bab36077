/*
 * Plain stand-in for Google Play's in-app billing (not on Maven Central, and there is no store
 * here). Nothing can be paid: every purchase is answered unpaid, and a product counts as owned only
 * after a test's own call to setOwnedForTest.
 */
package com.android.vending.billing;

import android.app.Activity;

import java.util.HashSet;
import java.util.Set;

public class BillingService {
	private static final Set<String> owned = new HashSet<String>();

	/** Only tests call this. */
	public static void setOwnedForTest(String sku) {
		owned.add(sku);
	}

	public BillingService(Activity activity) {
	}

	/** Returns whether the product was paid for. */
	public boolean purchase(Activity activity, String sku) {
		return false;
	}

	public boolean isOwned(String sku) {
		return owned.contains(sku);
	}
}
