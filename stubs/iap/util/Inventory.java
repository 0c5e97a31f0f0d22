// Stand-in for the old in-app billing helper's Inventory (Google Play's billing service is not reachable here).
package iap.util;

import java.util.HashMap;
import java.util.Map;

public class Inventory {
    Map<String, SkuDetails> mSkuMap = new HashMap<String, SkuDetails>();
    Map<String, Purchase> mPurchaseMap = new HashMap<String, Purchase>();

    public SkuDetails getSkuDetails(String sku) { return mSkuMap.get(sku); }
    public Purchase getPurchase(String sku) { return mPurchaseMap.get(sku); }
    public boolean hasPurchase(String sku) { return mPurchaseMap.containsKey(sku); }

    void addPurchase(Purchase p) { mPurchaseMap.put(p.getSku(), p); }
}
