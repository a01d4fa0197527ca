/*
 * Starts the game and connects it to the billing library. onCreate builds the settings and the GL
 * view, then asks IABLibSetting for an instance that reports through billingListener. When billing
 * is ready, the listener requests the user's purchased list and merges it into mOwnedItems.
 * inappPurchase starts IABLibActivity for one sku, and onActivityResult reports success or failure
 * to HiveLib. Lifecycle, back and key events are forwarded to HiveLib.
 */
package com.priverio.hive;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import com.lge.sdk.common.CommonCode;
import com.lge.sdk.core.IABLibActivity;
import com.lge.sdk.core.IABLibBridgeCode;
import com.lge.sdk.core.IABLibEvent;
import com.lge.sdk.core.IABLibSetting;
import com.lge.sdk.core.OnIABLibListener;
import com.lge.sdk.xml.XmlPurchasedItem;

import java.util.ArrayList;

/**
 * The start: hosts the engine's HiveView and the in-app billing of the game.
 */
public class HiveActivity extends Activity
    {
    /**
     * This app's proposal with the billing service.
     */
    static final String PROPOSAL_ID = "HIVE3D";

    /**
     * Item ids the user owns, kept free of duplicates; filled from the purchased list and from
     * each successful purchase.
     */
    public ArrayList<String> mOwnedItems = new ArrayList<String>();
    /**
     * Becomes true in OnReadyInApp and is never reset here.
     */
    public boolean bInAppBilling = false;

    public boolean chartboost_enabled = false;
    public boolean chartboost_visible = false;
    public boolean chartboost_wasvisible = false;

    public GoogleAnalyticsTracker analytics = null;

    HiveSettings settings;
    HiveView view;
    IABLibSetting iabSetting;
    /**
     * Remembers the sku across the purchase screen, because the result intent is not read for it.
     */
    String purchaseSku = "";

    @Override
    protected void onCreate(Bundle savedInstanceState)
        {
        super.onCreate(savedInstanceState);
        HiveLib.hive_activity = this;

        settings = new HiveSettings();
        settings.registerPackage(getPackageName());
        HiveLib.propRead();

        view = new HiveView(this, settings);
        setContentView(view);

        // Readiness arrives later through billingListener.OnReadyInApp, not from this call.
        iabSetting = IABLibSetting.getInstance(this, IABLibSetting.TIME_OUT, PROPOSAL_ID, "", billingListener);
        }

    /**
     * Opens the purchase screen for the sku; the result comes back in onActivityResult.
     */
    public void inappPurchase(String _sku, String _payload)
        {
        purchaseSku = _sku;
        // ITEM_ID is static, so it holds the last sku requested.
        IABLibSetting.ITEM_ID = _sku;
        Intent intent = new Intent(this, IABLibActivity.class);
        intent.putExtra(IABLibActivity.EXTRA_IAB_SETTING, iabSetting);
        startActivityForResult(intent, CommonCode.INTENT_REQUEST_CODE);
        }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
        {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for other request codes did not come from the purchase screen.
        if (requestCode!=CommonCode.INTENT_REQUEST_CODE) return;

        // A missing intent gives an empty code, which never equals the success code, so it counts
        // as a failure.
        String code = (data==null) ? "" : data.getStringExtra(CommonCode.IAB_ACTIVITY_FINISH_CODE);
        // A purchase counts only when both the result code and the finish code say so; a cancel,
        // back press or error yields false.
        boolean bPurchased = resultCode==CommonCode.IAB_ACTIVITY_RESULT_CODE && IABLibBridgeCode.CREDIT_PROCESS_PSUCCESS.equals(code);
        Log.i(HiveView.TAG, "Purchase of "+purchaseSku+" ended with "+resultCode+" code "+code);

        // Guarded so a repeat purchase of the same sku is not listed twice.
        if (bPurchased && !mOwnedItems.contains(purchaseSku)) mOwnedItems.add(purchaseSku);
        // The game is told 1 or 0 after every purchase screen with this request code.
        HiveLib.purchaseAction(bPurchased ? 1 : 0);
        }

    OnIABLibListener billingListener = new OnIABLibListener()
        {
        public void OnProcess(IABLibEvent event)
            {
            Log.i(HiveView.TAG, "Billing process "+event.ERROR_CODE+": "+event.ERROR_MSG);
            }

        public void OnError(IABLibEvent event)
            {
            Log.e(HiveView.TAG, "Billing error "+event.ERROR_CODE+": "+event.ERROR_MSG);
            }

        public void OnReadyInApp(IABLibEvent event)
            {
            Log.i(HiveView.TAG, "Billing ready");
            bInAppBilling = true;
            // Chains the next request: the purchased list for this proposal and user comes back in
            // OnReadyPurchasedList.
            iabSetting.getPurchasedList(PROPOSAL_ID, iabSetting.getUserSeqNo());
            }

        public void OnReadyItemList(IABLibEvent event) {}

        public void OnReadyItemDetail(IABLibEvent event) {}

        public void OnReadyPurchasedList(IABLibEvent event)
            {
            // Merges rather than replaces, so an item added by onActivityResult before the list
            // arrives is kept.
            for (XmlPurchasedItem item : iabSetting.XML_PURCHASED_LIST)
                {
                if (!mOwnedItems.contains(item.ITEM_ID)) mOwnedItems.add(item.ITEM_ID);
                }
            Log.i(HiveView.TAG, "Owned items: "+mOwnedItems);
            }
        };

    @Override
    protected void onPause()
        {
        super.onPause();
        view.onPause();
        HiveLib.pause();
        }

    @Override
    protected void onResume()
        {
        super.onResume();
        view.onResume();
        HiveLib.resume();
        }

    @Override
    protected void onStart()
        {
        super.onStart();
        HiveLib.foreground();
        }

    @Override
    protected void onStop()
        {
        super.onStop();
        HiveLib.background();
        }

    @Override
    public void onBackPressed()
        {
        // super is not called, so the activity does not finish by itself; HiveLib handles back.
        HiveLib.onBackPressed();
        }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
        {
        // Back is left to the default handling, which leads to onBackPressed and from there to
        // HiveLib.
        if (keyCode==KeyEvent.KEYCODE_BACK) return super.onKeyDown(keyCode, event);
        // The second argument is 1 for key down and 0 for key up.
        HiveLib.key(keyCode, 1, event.getAction(), event.getRepeatCount());
        // Returning true consumes every key other than back.
        return true;
        }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event)
        {
        if (keyCode==KeyEvent.KEYCODE_BACK) return super.onKeyUp(keyCode, event);
        HiveLib.key(keyCode, 0, event.getAction(), event.getRepeatCount());
        return true;
        }
    }
