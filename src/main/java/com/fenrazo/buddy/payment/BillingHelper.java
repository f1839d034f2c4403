package com.fenrazo.buddy.payment;

import android.os.Handler;

/**
 * The app's billing helper: holds the handler told when a purchase completes and the latest
 * purchase. The billing host answers unpaid and the app requests no purchase, so none is ever
 * reported: latestPurchase stays null and the handler gets no message.
 */
public class BillingHelper {
	/**
	 * Static and shared by the whole process.
	 */
	public static Transaction latestPurchase;
	static Handler completedHandler;

	public static void setCompletedHandler(Handler handler) {
		completedHandler = handler;
	}

	public static class Transaction {
		public String purchaseState;
		public String productId;
		public String orderId;

		public boolean isPurchased() {
			// Only the exact upper-case string counts. A null or any other state is not purchased.
			return "PURCHASED".equals(purchaseState);
		}
	}
}
