/*
 * Bridges a native engine library and the Android activity. Static methods here read and write a
 * key/value property store, report purchase and billing state, toggle ad-display flags and queue
 * analytics calls, while native declarations carry input, lifecycle and encryption calls the other
 * way. Most paths go through the static hive_activity, which must be set first. Properties live in
 * the in-memory prop list: propRead replaces it from a private file, and propStore writes it back
 * in a length-prefixed format. Analytics calls are queued under hive_activity's monitor and run in
 * order by one background task at a time.
 */
package com.priverio.hive;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.util.Pair;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import com.google.android.apps.analytics.Item;
import com.google.android.apps.analytics.Transaction;

import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Locale;

public class HiveLib
	{	
	/**
	 * Shared activity that many methods dereference and that the analytics code also uses as its
	 * lock object. Only the two prop file methods check it for null; the rest assume it was set
	 * before their first call.
	 */
	static HiveActivity hive_activity= null;

    /**
     * Runs once at class initialization, so the hiveshell library is bound before any native
     * method below can be called.
     */
    static
		{
		// Load the library. If it's already loaded, this does nothing.
		System.loadLibrary("hiveshell");
		}
	
	/**
	 * Locale.toString joins language and country with an underscore, as in en_US, or gives just
	 * the language when no country is set.
	 */
	public static String getlocale() { return Locale.getDefault().toString(); }
	public static void open_url(String _url) 
		{ 
		Log.d(HiveView.TAG, "Open URL:"+_url); 
		// ACTION_VIEW lets the system pick an app for the URI; when no app can handle it,
		// startActivity throws ActivityNotFoundException.
		hive_activity.startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse(_url))); 
		}

    /**
     * Deferred purchase request that keeps only the SKU; running it starts the activity's in-app
     * purchase flow with that SKU and an empty second argument.
     */
    private static class MarketPurchase implements Runnable
        {
        private String sku;
        public MarketPurchase(String _sku)
            {
            sku=_sku;
            }

        public void run()
            {
            hive_activity.inappPurchase(sku,"");
            }
        }

    /**
     * Set by market_makepurchase and replaced on each call, so it holds only the latest request.
     */
    public static MarketPurchase currentPurchase= null;
    public static native void purchaseAction(int _key);

	/// Prop
	public static ArrayList<Pair<String,String>> prop = new ArrayList<Pair<String,String>>();
	/**
	 * Clears first, so the file contents replace the in-memory list rather than merge with it; if
	 * the file is missing or the activity is null, prop ends up empty.
	 */
	public static void propRead() 
		{ 
		prop.clear();
		appprop_readProp("hive3d.hasc", prop);
		}
    public static	void propStore() 
        {
        appprop_writeProp("hive3d.hasc", prop);
        }

	/**
	 * Keys are the app name and property joined by an underscore, so propSet("game","level","3")
	 * stores under "game_level". An existing key is replaced in place, keeping its position;
	 * otherwise the pair is appended. Changes stay in memory until propStore or propFlush.
	 */
	public static void propSet(String _appname, String _prop, String _value)
		{
		String prop_name = _appname+"_"+_prop;

		for (int i=0; i<prop.size(); i++) 
			{
			if (prop.get(i).first.equals(prop_name)) 
				{
				prop.set(i, new Pair<String,String>(prop_name,_value));
				return;
				}
			}

        prop.add(new Pair<String,String>(prop_name,_value));
		}

	/**
	 * Scans linearly using the same composed key as propSet and returns the first match's value,
	 * or _defvalue when there is no match.
	 */
	public static String propGet(String _appname, String _prop, String _defvalue)
		{
		String prop_name = _appname + "_" + _prop;
		
		for (int i=0; i<prop.size(); i++) 
			{
			if (prop.get(i).first.equals(prop_name)) return prop.get(i).second;
			}

		return _defvalue;
		}			

	/**
	 * Walks from the end, so removing an entry never shifts an index not yet visited. The prefix
	 * includes the underscore, so clearing "game" removes "game_level" but not "gamer_level".
	 */
	public static void propClear(String _appname)
		{
		String prop_prefix = _appname+"_";
		
		int i=prop.size()-1; 
		while (i>=0)
		   {
		   if (prop.get(i).first.startsWith(prop_prefix)) prop.remove(i);
		   i--;
		   }
		}

	public static void propFlush()
		{
		propStore();
		}

    /**
     * Parses the file as repeated records of the form namelen:vallen: followed by the name and
     * value with no separator between them, appending each pair to _prop. Parsing stops when fewer
     * than two colons remain. Any read or parse failure is logged and swallowed, leaving the pairs
     * added so far.
     */
    public static void appprop_readProp(String _filename, ArrayList<Pair<String,String>> _prop)
		{
		String[] splitted;
		Log.w(HiveView.TAG,"Reading Hive State");      
		if (hive_activity==null) { Log.e(HiveView.TAG,"Failed to read Hive State, Activity is NULL"); return; }

		// Read the saved state
		try
			{
			// Read whole as UTF-8, line breaks kept, so the lengths count the same chars the writer did.
			InputStreamReader fis = new InputStreamReader(hive_activity.openFileInput(_filename), "UTF-8");
			String blob = "";
			char[] buf = new char[1024];
			int n;

			while ((n=fis.read(buf))!=-1) blob+=new String(buf, 0, n);
			fis.close();

			// Interpret!
			while (true)
			   {
			   // The limit of 3 splits only at the first two colons, so colons inside a name or
			   // value stay in splitted[2]. For "10:1:game_level3" this yields "10", "1" and
			   // "game_level3".
			   splitted = blob.split(":",3);

			   if (splitted.length!=3) break;					
			   int proplen = Integer.parseInt(splitted[0]);
			   int vallen = Integer.parseInt(splitted[1]);

			   // The two lengths slice the remainder: with proplen 10 and vallen 1, the name is
			   // "game_level" and the value is "3".
			   _prop.add(new Pair<String,String>(splitted[2].substring(0, proplen), splitted[2].substring(proplen, proplen+vallen)));

			   // Drops the consumed record. An empty remainder splits into one element, which ends
			   // the loop.
			   blob = splitted[2].substring(proplen+vallen);
			   }
			}
		catch (Exception ex) { Log.e(HiveView.TAG,"Could not read from app registry storage"); }								
		}

        /**
         * Writes each pair as its name length, a colon, its value length, a colon, then the name
         * and value back to back, the format appprop_readProp parses. MODE_PRIVATE truncates the
         * file, so the stored list fully replaces the previous contents. Failures are logged and
         * swallowed.
         */
        public static void appprop_writeProp(String _filename, ArrayList<Pair<String,String>> _prop)
            {
            Log.w(HiveView.TAG,"Saving Hive State");      
            if (hive_activity==null) { Log.e(HiveView.TAG,"Failed to write Hive State, Activity is NULL"); return; }     

            try
                {
                FileOutputStream fos = hive_activity.openFileOutput(_filename,  Context.MODE_PRIVATE);						
                for (int i=0; i<_prop.size(); i++) 
                    {
                    // Lengths count chars, and the reader slices the chars of the UTF-8 text, so both
                    // sides stay in step.
                    fos.write((Integer.toString(_prop.get(i).first.length()) + ":").getBytes());
                    fos.write((Integer.toString(_prop.get(i).second.length()) + ":").getBytes());
                    // No separator follows the value; the next record's length prefix starts right
                    // after it.
                    fos.write((_prop.get(i).first+_prop.get(i).second).getBytes("UTF-8"));
                    }
                fos.close();
                }															
            catch (Exception ex) { Log.e(HiveView.TAG,"Could not write to app registry storage"); }						
            }

    /**
     * Starts no purchase by itself; it only replaces currentPurchase with a request for _sku.
     */
    static public void market_makepurchase(String _sku)
        {
        currentPurchase = new MarketPurchase(_sku);
        }

    /**
     * Returns 1 when _sku is in the activity's owned-item collection, else 0.
     */
    static public int market_ispurchased(String _sku)
        {
        return (hive_activity.mOwnedItems.contains(_sku)) ? 1 : 0;
        }

    static public int market_hasbilling()
        {
        return hive_activity.bInAppBilling ? 1 : 0;
        }
		
	/// Jibe Interface
	public static native void jibeAction(int _key, String _parm);
	
	/// Chartboost interface
	static public void chartboost_start(String _appid, String _appsig) 
        { 
        Log.w(HiveView.TAG,"****** chartboost_start CHARTBOOST_APP_ID ");
        } 

	/**
	 * Only clears the activity's chartboost_enabled flag.
	 */
	static public void chartboost_hide()         
        { 
        hive_activity.chartboost_enabled = false;
        }

	/**
	 * Logs, then posts to the UI thread a runnable that logs a second message; no state changes.
	 */
	static public void chartboost_cache()
        { 
        Log.w(HiveView.TAG,"CHARTBOOST_CACHE!!!!");
        hive_activity.runOnUiThread(new Runnable() { 
	        public void run() {
	        	Log.w(HiveView.TAG,"CHARTBOOST: Cache banner fail"); 
	        	}
	       });
        }

	static public int chartboost_isvisible()
        {
        return hive_activity.chartboost_visible ? 1 : 0;
        }

	/**
	 * Reports the activity's chartboost_wasvisible flag as 1 or 0. A nonzero _reset clears the
	 * flag after a true read, so the next call returns 0 until the flag is set again.
	 */
	static public int chartboost_wasvisible(int _reset)
        {
        if (hive_activity.chartboost_wasvisible)
            {
            if (_reset!=0) hive_activity.chartboost_wasvisible = false;
            return 1;
            }
            else
                return 0;
        }

	/**
	 * Sets visibility to false and enables display on the activity, then posts a UI-thread
	 * runnable that only logs.
	 */
	static public void chartboost_show()
        {
        Log.w(HiveView.TAG,"chartboost_show()");
        hive_activity.chartboost_visible = false;
        hive_activity.chartboost_enabled = true;
        
        hive_activity.runOnUiThread(new Runnable() { 
	        public void run() { 
	        	Log.w(HiveView.TAG,"CHARTBOOST: is null!");
		       }
		    }); 
        }
	
	/// ndk	
	public static native boolean step();
	public static native void background();
	public static native void foreground();

	public static native void init(String _pakname, String _assetpath, String _libpath, int _swidth, int _sheight, boolean _bnewinstance, String _locale,
	                               boolean _bforcehdmi, String _params);
	
	public static native void key(int _key, int _downup, int _action, int _repeat);
	public static native void pause();
	public static native void onBackPressed();
	public static native void resume();
	public static native void touch(int _action, float _x, float _y);

    // Analytics
    public static void analytics_start(String _ua) {
        // Each analytics producer follows this pattern under hive_activity's monitor: append to
        // the queue, then schedule a drain on the UI thread unless a task is already draining.
        // While the flag is set, the running task's finally block reschedules for anything left in
        // the queue.
        synchronized(HiveLib.hive_activity) {
            analytics_queue.add(new AnalyticsStart(_ua));
            if (!analytics_lock) HiveLib.hive_activity.runOnUiThread(new AnalyticsRun());
        }
    }

    public static void analytics_trackview(String _url) {
        synchronized(HiveLib.hive_activity) {
            analytics_queue.add(new AnalyticsTrackView(_url));
            if (!analytics_lock) HiveLib.hive_activity.runOnUiThread(new AnalyticsRun());
        }
    }

    public static void analytics_trackevent(String _category, String _action, String _label, int _value) {
        synchronized(HiveLib.hive_activity) {
            analytics_queue.add(new AnalyticsTrackEvent(_category, _action, _label, _value));
            if (!analytics_lock) HiveLib.hive_activity.runOnUiThread(new AnalyticsRun());
        }
    }

    public static void analytics_tracktransactions() {
        synchronized(HiveLib.hive_activity) {
            analytics_queue.add(new AnalyticsTrackTransactions());
            if (!analytics_lock) HiveLib.hive_activity.runOnUiThread(new AnalyticsRun());
        }
    }

    public static void analytics_cleartransactions() {
        synchronized(HiveLib.hive_activity) {
            analytics_queue.add(new AnalyticsClearTransactions());
            if (!analytics_lock) HiveLib.hive_activity.runOnUiThread(new AnalyticsRun());
        }
    }

    public static void analytics_additem(String _orderid, String _itemsku, String _itemname, String _itemcategory, double _cost, long _quantity) {
        synchronized(HiveLib.hive_activity) {
            analytics_queue.add(new AnalyticsAddItem(_orderid, _itemsku, _itemname, _itemcategory, _cost, _quantity));
            if (!analytics_lock) HiveLib.hive_activity.runOnUiThread(new AnalyticsRun());
        }
    }

    public static void analytics_addtransaction(String _orderid, String _storename, double _total, double _totaltax, double _shippingcost) {
        synchronized(HiveLib.hive_activity) {
            analytics_queue.add(new AnalyticsAddTransaction(_orderid, _storename, _total, _totaltax, _shippingcost));
            if (!analytics_lock) HiveLib.hive_activity.runOnUiThread(new AnalyticsRun());
        }
    }

    public static void analytics_dispatch() {
        synchronized(HiveLib.hive_activity) {
            analytics_queue.add(new AnalyticsDispatch());
            if (!analytics_lock) HiveLib.hive_activity.runOnUiThread(new AnalyticsRun());
        }
    }

    // Encryption
	public static native String decrypt(String _input, String _key);
	public static native String encrypt(String _input, String _key);

    /**
     * AnalyticsRun calls execute from the UI thread, while the queued tracker calls themselves run
     * in doInBackground on a worker thread.
     */
    private static class AnalyticsTask extends AsyncTask<Void, Void, Void> {
        protected Void doInBackground(Void ... voids) {
            // Only one task drains the queue at a time. The producers only schedule a run while the
            // flag is clear, so items queued while it is set get a new run when it clears.
            synchronized(hive_activity)
                {
                if (analytics_lock) return null;
                analytics_lock=true;
                }

            try
                {
                // Copies and clears the queue under the monitor, then runs the copies outside it,
                // so producers can keep queueing while tracker calls execute. Items run in the
                // order they were queued.
                ArrayList<Runnable> proclist = new ArrayList<Runnable>();
                synchronized(hive_activity)
                    {
                    for (int i=0; i<analytics_queue.size(); i++) proclist.add(analytics_queue.get(i));
                    analytics_queue.clear();
                    }

                for (int i=0; i<proclist.size(); i++) proclist.get(i).run();
                }
            finally
                {
                // The finally block clears the flag even when an item throws, and anything queued
                // during the drain gets a fresh run from here.
                synchronized(hive_activity)
                    {
                    analytics_lock = false;
                    if (!analytics_queue.isEmpty()) hive_activity.runOnUiThread(new AnalyticsRun());
                    }
                }

            return null;
        }
    }

    private static class AnalyticsRun implements Runnable
        {
        /**
         * Executes the task on the UI thread, where runOnUiThread delivers this runnable.
         */
        public void run() { new AnalyticsTask().execute(); }
        }

    /**
     * Pending tracker calls, guarded by hive_activity's monitor together with analytics_lock.
     */
    private static ArrayList<Runnable> analytics_queue = new ArrayList<Runnable>();
    /**
     * True while a task is draining the queue.
     */
    private static boolean analytics_lock = false;

    private static class AnalyticsStart implements Runnable
    {
        private String ua;

        public AnalyticsStart(String _ua) { ua = _ua; }

        /**
         * Stops any previous session before taking the tracker instance and starting a new session
         * with ua and the activity as context, so a repeated start does not leave the old session
         * running.
         */
        public void run()
        {
            if (HiveLib.hive_activity.analytics!=null) HiveLib.hive_activity.analytics.stopSession();
            HiveLib.hive_activity.analytics = GoogleAnalyticsTracker.getInstance();
            HiveLib.hive_activity.analytics.startNewSession(ua, HiveLib.hive_activity);
    }
}

private static class AnalyticsTrackView implements Runnable
    {
        private String url;

        public AnalyticsTrackView(String _url) { url = _url; }

        public void run() {
            // Like each queued tracker call below, this logs and does nothing when no start has
            // run yet. Because the queue keeps order, a start queued earlier is applied first.
            if (HiveLib.hive_activity.analytics!=null) HiveLib.hive_activity.analytics.trackPageView(url);
            else Log.e(HiveView.TAG,"Calling Analytics TrackView on uninitialized object");
        }
    }

    private static class AnalyticsTrackEvent implements Runnable
        {
        private String category, action, label;
        private int value;

        public AnalyticsTrackEvent(String _category, String _action, String _label, int _value) {
            category=_category; action=_action; label=_label; value=_value;
        }

        public void run() {
            if (HiveLib.hive_activity.analytics!=null) HiveLib.hive_activity.analytics.trackEvent(category,action,label,value);
            else Log.e(HiveView.TAG,"Calling Analytics TrackEvent on uninitialized object");
        }
    }

    private static class AnalyticsTrackTransactions implements Runnable
        {
        public void run() {
            if (HiveLib.hive_activity.analytics!=null) HiveLib.hive_activity.analytics.trackTransactions();
            else Log.e(HiveView.TAG,"Calling Analytics TrackTransactions on uninitialized object");
        }
    }

    private static class AnalyticsClearTransactions implements Runnable
        {
        public void run() {
            if (HiveLib.hive_activity.analytics!=null) HiveLib.hive_activity.analytics.clearTransactions();
            else Log.e(HiveView.TAG,"Calling Analytics ClearTransactions on uninitialized object");
        }
    }

    private static class AnalyticsAddItem implements Runnable
        {
        private String orderid, itemsku, itemname, itemcategory;
        private double cost;
        private long quantity;

        public AnalyticsAddItem(String _orderid, String _itemsku, String _itemname, String _itemcategory, double _cost, long _quantity) {
            orderid = _orderid; itemsku = _itemsku; itemname = _itemname; itemcategory = _itemcategory; cost = _cost; quantity = _quantity;
        }

        /**
         * Builds the item from order id, SKU, cost and quantity, then sets the optional name and
         * category.
         */
        public void run() {
            if (HiveLib.hive_activity.analytics!=null)
                HiveLib.hive_activity.analytics.addItem(
                    new Item.Builder(orderid, itemsku, cost, quantity)
                        .setItemName(itemname)
                        .setItemCategory(itemcategory)
                        .build());

            else Log.e(HiveView.TAG,"Calling Analytics AddItem on uninitialized object");
        }
    }

    private static class AnalyticsAddTransaction implements Runnable
        {
        String orderid, storename;
        double total,totaltax,shippingcost;

        public AnalyticsAddTransaction(String _orderid, String _storename, double _total, double _totaltax, double _shippingcost) {
            orderid = _orderid;
            storename = _storename;

            total = _total;
            totaltax = _totaltax;
            shippingcost = _shippingcost;
        }

        /**
         * The transaction is built from the order id and total, with store name, tax and shipping
         * set on the builder.
         */
        public void run() {
            if (HiveLib.hive_activity.analytics!=null)
                HiveLib.hive_activity.analytics.addTransaction(
                    new Transaction.Builder(orderid, total)
                        .setStoreName(storename)
                        .setTotalTax(totaltax)
                        .setShippingCost(shippingcost)
                        .build());

            else Log.e(HiveView.TAG,"Calling Analytics AddTransaction on uninitialized object");
        }
    }

    private static class AnalyticsDispatch implements Runnable
        {
        public void run() {
            // Dispatch sends the tracker's stored hits; queue order places it after every call
            // queued before it.
            if (HiveLib.hive_activity.analytics!=null) HiveLib.hive_activity.analytics.dispatch();
            else Log.e(HiveView.TAG,"Calling Analytics Dispatch on uninitialized object");
        }
    }
}
