/*
 * Stand-in for the Google Analytics for Android e-commerce transaction (see GoogleAnalyticsTracker).
 */
package com.google.android.apps.analytics;

/**
 * Holds an order id and total cost fixed at construction, plus store name, tax and shipping set
 * through the builder, without checking any value.
 */
public class Transaction {

	final String orderId;
	final double totalCost;
	final String storeName;
	final double totalTax, shippingCost;

	private Transaction(Builder builder) {
		orderId = builder.orderId;
		totalCost = builder.totalCost;
		storeName = builder.storeName;
		totalTax = builder.totalTax;
		shippingCost = builder.shippingCost;
	}

	public static class Builder {
		private final String orderId;
		private final double totalCost;
		private String storeName = null;
		private double totalTax = 0, shippingCost = 0;

		public Builder(String orderId, double totalCost) {
			this.orderId = orderId;
			this.totalCost = totalCost;
		}

		public Builder setStoreName(String storeName) {
			this.storeName = storeName;
			return this;
		}

		public Builder setTotalTax(double totalTax) {
			this.totalTax = totalTax;
			return this;
		}

		public Builder setShippingCost(double shippingCost) {
			this.shippingCost = shippingCost;
			return this;
		}

		public Transaction build() {
			return new Transaction(this);
		}
	}
}
