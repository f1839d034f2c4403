package com.fenrazo.buddy.payment;

import android.os.Handler;

/**
 * Holds the latest purchase and the handler told when a purchase completes.
 */
public class BillingHelper {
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
			return "PURCHASED".equals(purchaseState);
		}
	}
}
