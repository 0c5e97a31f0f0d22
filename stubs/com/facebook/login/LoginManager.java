// Stand-in for the Facebook SDK's LoginManager (Facebook's SDK and service are not reachable here).
// Facebook's login page cannot be shown, so every login reports cancel.
package com.facebook.login;

import android.app.Activity;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Collection;

public class LoginManager {
    private static LoginManager instance;
    private FacebookCallback<LoginResult> callback;

    public static synchronized LoginManager getInstance() {
        if (instance == null) instance = new LoginManager();
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        Log.d("LoginManager", "login with " + permissions + ": the login page is not reachable");
        if (callback != null) callback.onCancel();
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }
}
