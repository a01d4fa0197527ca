/*
 * Stand-in for the Google Analytics for Android e-commerce item (see GoogleAnalyticsTracker).
 */
package com.google.android.apps.analytics;

public class Item {

	final String orderId, itemSku;
	final double itemPrice;
	final long itemCount;
	final String itemName, itemCategory;

	private Item(Builder builder) {
		orderId = builder.orderId;
		itemSku = builder.itemSku;
		itemPrice = builder.itemPrice;
		itemCount = builder.itemCount;
		itemName = builder.itemName;
		itemCategory = builder.itemCategory;
	}

	public static class Builder {
		private final String orderId, itemSku;
		private final double itemPrice;
		private final long itemCount;
		private String itemName = null, itemCategory = null;

		public Builder(String orderId, String itemSku, double itemPrice, long itemCount) {
			this.orderId = orderId;
			this.itemSku = itemSku;
			this.itemPrice = itemPrice;
			this.itemCount = itemCount;
		}

		public Builder setItemName(String itemName) {
			this.itemName = itemName;
			return this;
		}

		public Builder setItemCategory(String itemCategory) {
			this.itemCategory = itemCategory;
			return this;
		}

		public Item build() {
			return new Item(this);
		}
	}
}
