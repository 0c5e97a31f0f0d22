// Stand-in for the Facebook SDK's AppEventsLogger (Facebook's SDK and service are not reachable here).
// It logs and keeps the app events it is given; user properties go out as a Graph request.
package com.facebook.appevents;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.HttpMethod;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Currency;
import java.util.List;

public class AppEventsLogger {
    /** Every app event given, in order. */
    public static final List<String> events = Collections.synchronizedList(new ArrayList<String>());
    private static String userID;

    private static void log(String event) {
        Log.d("AppEventsLogger", event);
        events.add(event);
    }

    public static void activateApp(Application application) {
        log("activateApp " + application.getPackageName());
    }

    public static void setUserID(String userID) {
        AppEventsLogger.userID = userID;
        log("setUserID " + userID);
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logPurchase(BigDecimal purchaseAmount, Currency currency, Bundle parameters) {
        log("logPurchase " + purchaseAmount + " " + currency + " " + parameters + " user " + userID);
    }

    public static void updateUserProperties(Bundle parameters, GraphRequest.Callback callback) {
        log("updateUserProperties " + parameters + " user " + userID);
        new GraphRequest(AccessToken.getCurrentAccessToken(), "user_properties", parameters, HttpMethod.POST, callback).executeAsync();
    }
}
