// Stand-in for the old in-app billing helper iap.util.IabHelper (Google Play's billing service is not reachable here).
// The store is kept here: it issues a purchase only for a sku a test's own call has paid for, else the user cancels.
package iap.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class IabHelper {
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED = 8;
    public static final int IABHELPER_USER_CANCELLED = -1005;
    public static final String ITEM_TYPE_INAPP = "inapp";
    public static final String ITEM_TYPE_SUBS = "subs";

    // the store's record: purchases it issued and not consumed, and skus a test has paid for
    private static final Map<String, Purchase> sOwned = new LinkedHashMap<String, Purchase>();
    private static final Set<String> sPaidSkus = new HashSet<String>();

    boolean mDebugLog = false;
    String mDebugTag = "IabHelper";
    int mRequestCode;
    String mPurchasingItemType;
    Purchase mIssuedPurchase;
    OnIabPurchaseFinishedListener mPurchaseListener;
    final Handler mHandler = new Handler(Looper.getMainLooper());

    public interface OnIabSetupFinishedListener { void onIabSetupFinished(IabResult result); }
    public interface QueryInventoryFinishedListener { void onQueryInventoryFinished(IabResult result, Inventory inv); }
    public interface OnIabPurchaseFinishedListener { void onIabPurchaseFinished(IabResult result, Purchase info); }
    public interface OnConsumeFinishedListener { void onConsumeFinished(Purchase purchase, IabResult result); }

    /**
     * The key is ignored in this stub, unlike the helper, which uses it to verify each purchase's
     * signature; purchases here carry an empty signature.
     */
    public IabHelper(Context ctx, String base64PublicKey) {
    }

    /** A test's own call: the next purchase of this sku is paid. */
    public static void setPaidPurchase(String sku) {
        synchronized (sOwned) { sPaidSkus.add(sku); }
    }

    public void enableDebugLogging(boolean enable, String tag) {
        mDebugLog = enable;
        mDebugTag = tag;
    }

    public void startSetup(final OnIabSetupFinishedListener listener) {
        logDebug("Starting in-app billing setup.");
        // Setup always succeeds here without binding to any billing service, and no other method
        // checks that setup ran, unlike the helper, which throws when it did not.
        mHandler.post(() -> listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful.")));
    }

    public void queryInventoryAsync(final QueryInventoryFinishedListener listener) {
        final Inventory inv = new Inventory();
        synchronized (sOwned) {
            for (Purchase p : sOwned.values()) inv.addPurchase(p);
        }
        mHandler.post(() -> listener.onQueryInventoryFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful."), inv));
    }

    public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener, String extraData) {
        launchPurchaseFlow(act, sku, ITEM_TYPE_INAPP, requestCode, listener, extraData);
    }

    public void launchSubscriptionPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener, String extraData) {
        launchPurchaseFlow(act, sku, ITEM_TYPE_SUBS, requestCode, listener, extraData);
    }

    void launchPurchaseFlow(Activity act, String sku, String itemType, final int requestCode, OnIabPurchaseFinishedListener listener, String extraData) {
        logDebug("Launching buy intent for " + sku + ". Request code: " + requestCode);
        mRequestCode = requestCode;
        mPurchasingItemType = itemType;
        mPurchaseListener = listener;
        mIssuedPurchase = null;
        synchronized (sOwned) {
            if (sPaidSkus.remove(sku)) {
                try {
                    JSONObject json = new JSONObject();
                    json.put("productId", sku);
                    json.put("purchaseTime", System.currentTimeMillis());
                    json.put("developerPayload", extraData);
                    json.put("purchaseToken", UUID.randomUUID().toString());
                    json.put("autoRenewing", ITEM_TYPE_SUBS.equals(itemType));
                    mIssuedPurchase = new Purchase(itemType, json.toString(), "");
                    sOwned.put(sku, mIssuedPurchase);
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        // the store's page answers to the request code it was started with
        final int resultCode = mIssuedPurchase != null ? Activity.RESULT_OK : Activity.RESULT_CANCELED;
        // No store activity is started in this stub: the result is posted straight back to
        // handleActivityResult with no Intent, and the Activity argument is unused.
        mHandler.post(() -> handleActivityResult(requestCode, resultCode, null));
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != mRequestCode) return false;
        if (mPurchaseListener == null) return true;
        OnIabPurchaseFinishedListener listener = mPurchaseListener;
        mPurchaseListener = null;
        if (resultCode == Activity.RESULT_OK && mIssuedPurchase != null) {
            logDebug("Purchase successful: " + mIssuedPurchase.getSku());
            listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"), mIssuedPurchase);
        } else {
            logDebug("Purchase canceled - Response: " + resultCode);
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_USER_CANCELLED, "User canceled."), null);
        }
        return true;
    }

    public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) {
        final IabResult result;
        synchronized (sOwned) {
            Purchase owned = sOwned.get(purchase.getSku());
            if (ITEM_TYPE_INAPP.equals(purchase.getItemType()) && owned != null && owned.getToken().equals(purchase.getToken())) {
                sOwned.remove(purchase.getSku());
                result = new IabResult(BILLING_RESPONSE_RESULT_OK, "Successful consume of sku " + purchase.getSku());
            } else {
                // A subscription gets ITEM_NOT_OWNED here, unlike the helper, which refuses to
                // consume items of type subs with its own invalid-consumption error.
                result = new IabResult(BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED, "Error consuming sku " + purchase.getSku());
            }
        }
        logDebug(result.toString());
        if (listener != null) mHandler.post(() -> listener.onConsumeFinished(purchase, result));
    }

    void logDebug(String msg) {
        if (mDebugLog) Log.d(mDebugTag, msg);
    }
}
