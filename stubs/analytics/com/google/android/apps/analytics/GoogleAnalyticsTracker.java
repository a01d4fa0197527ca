/*
 * Stand-in for the Google Analytics for Android tracker, which no package registry serves. Only the
 * members that HiveLib calls are here. It keeps the hits in call order and hands them to the log
 * on dispatch(); it sends nothing anywhere.
 */
package com.google.android.apps.analytics;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class GoogleAnalyticsTracker {

	private static final String TAG = "GoogleAnalyticsTracker";
	private static GoogleAnalyticsTracker instance = null;

	private String accountId = null;
	private final List<String> hits = new ArrayList<String>();
	private final List<Transaction> transactions = new ArrayList<Transaction>();
	private final List<Item> items = new ArrayList<Item>();

	public static synchronized GoogleAnalyticsTracker getInstance() {
		if (instance == null) instance = new GoogleAnalyticsTracker();
		return instance;
	}

	/**
	 * The context is ignored here; the real tracker uses it to open its local store of hits.
	 */
	public void startNewSession(String accountId, Context context) {
		this.accountId = accountId;
		hits.add("session " + accountId);
	}

	public void stopSession() {
		hits.add("session end " + accountId);
		accountId = null;
	}

	public void trackPageView(String page) {
		hits.add("pageview " + page);
	}

	public void trackEvent(String category, String action, String label, int value) {
		hits.add("event " + category + "/" + action + "/" + label + "/" + value);
	}

	public void addItem(Item item) {
		items.add(item);
	}

	public void addTransaction(Transaction transaction) {
		transactions.add(transaction);
	}

	/**
	 * Turns the transactions and items added so far into hits.
	 */
	public void trackTransactions() {
		for (Transaction t : transactions) {
			hits.add("transaction " + t.orderId + " " + t.storeName + " " + t.totalCost + " " + t.totalTax + " " + t.shippingCost);
		}
		for (Item i : items) {
			hits.add("item " + i.orderId + " " + i.itemSku + " " + i.itemName + " " + i.itemCategory + " " + i.itemPrice + " " + i.itemCount);
		}
		clearTransactions();
	}

	public void clearTransactions() {
		transactions.clear();
		items.clear();
	}

	public boolean dispatch() {
		for (String hit : hits) Log.i(TAG, hit);
		hits.clear();
		return true;
	}
}
