// Stand-in for the Unity engine's UnityPlayer view (the Unity engine is not available here).
package com.unity3d.player;

import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;
import android.view.InputEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UnityPlayer extends View {
    private static final String TAG = "UnityPlayer";

    /** Every message sent to Unity, as {object, method, message}. */
    public static final List<String[]> messages = Collections.synchronizedList(new ArrayList<String[]>());

    public UnityPlayer(Context context) {
        super(context);
        setFocusable(true);
    }

    public static void UnitySendMessage(String object, String method, String message) {
        System.out.println("UnitySendMessage " + object + " " + method + " " + message);
        messages.add(new String[]{object, method, message});
    }

    public void pause() {
        Log.d(TAG, "pause");
    }

    public void resume() {
        Log.d(TAG, "resume");
    }

    public void quit() {
        Log.d(TAG, "quit");
    }

    public void configurationChanged(Configuration newConfig) {
        Log.d(TAG, "configurationChanged " + newConfig);
    }

    public void windowFocusChanged(boolean hasFocus) {
        Log.d(TAG, "windowFocusChanged " + hasFocus);
    }

    /** The engine takes every input event it is given. */
    public boolean injectEvent(InputEvent event) {
        Log.d(TAG, "injectEvent " + event);
        return true;
    }
}
