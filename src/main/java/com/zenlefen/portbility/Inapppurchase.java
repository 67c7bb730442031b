/*
 * Maps shop pack numbers to gem counts and credits the gems through Setting after a purchase.
 */
package com.zenlefen.portbility;

import com.zenlefen.activity.Setting;

import billing.BillingService;

public class Inapppurchase {
	/** The gems in each pack of the shop, by order: the upper row 0..2, then the lower row 3..5. */
	public static final int[] gems = {10, 25, 60, 130, 280, 600};

	/** Buys gem pack order; its gems are added only once the store answers that it is paid. */
	public static void buy(int order) {
		// The product id is gems followed by the order, and the order must be 0 to 5 to index the
		// table.
		if (BillingService.purchase("gems" + order)) {
			Setting.set_gem(Setting.gem + gems[order]);
		}
	}
}
