// Stand-in for TalkingData's TDGAItem (TalkingData's SDK and service are not reachable here).
package com.tendcloud.tenddata;

public class TDGAItem {
    public static void onPurchase(String item, int itemNumber, double priceInVirtualCurrency) {
        TalkingDataGA.log("item onPurchase " + item + " " + itemNumber + " " + priceInVirtualCurrency);
    }

    public static void onUse(String item, int itemNumber) {
        TalkingDataGA.log("item onUse " + item + " " + itemNumber);
    }
}
