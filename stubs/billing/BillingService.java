package billing;

/**
 * STAND-IN for the store's billing service, which cannot be had here. No store answers, so every
 * purchase is unpaid; only a test's own call to setPaid changes that.
 */
public class BillingService {
	private static boolean paid;

	/** Asks the store to buy product; true when it is paid. */
	public static boolean purchase(String product) {
		return paid;
	}

	public static void setPaid(boolean paid) {
		BillingService.paid = paid;
	}
}
