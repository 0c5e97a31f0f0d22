// Stand-in for the dordevo core's exit dialog task (sdk.core, the dordevo core library is not reachable here): the exit dialog's events reach the listener through ExitReceiver.
package sdk.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;

import com.dordevo.adx.sdk.adboost.AdError;
import com.dordevo.adx.sdk.adboost.receiver.ExitReceiver;

import common.core.ExitAd;
import common.core.ExitAdCallback;

public class ShowExitTask implements Runnable, ExitAdCallback {
    private final Activity activity;
    private final ExitListener listener;
    private Context context;
    private ExitReceiver receiver;

    public ShowExitTask(Activity activity, ExitListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /** Sends "<package>.interstitial.<event>:<exitId>" to the exit ad's receiver. */
    private void send(String event) {
        context.sendBroadcast(new Intent(context.getPackageName() + ".interstitial." + event + ":" + AdConstants.exitId)
                .setPackage(context.getPackageName()));
    }

    @Override
    public void run() {
        if (activity.isFinishing() || ExitManager.shown) {
            return;
        }
        ExitManager.shown = true;
        context = activity.getApplicationContext();
        receiver = new ExitReceiver(context, AdConstants.exitId, new ExitAd(), this);
        receiver.register();
        new AlertDialog.Builder(activity)
                .setMessage("Do you want to exit?")
                .setPositiveButton("Exit", (dialog, which) -> send("exit.clicked"))
                .setNegativeButton("Cancel", (dialog, which) -> send("no.clicked"))
                .setOnDismissListener(dialog -> {
                    ExitManager.shown = false;
                    send("dismissed");
                })
                .show();
        send("displayed");
    }

    @Override
    public void onDisplayed(ExitAd ad) {
        LogUtil.event(AdConstants.platform, AdConstants.exitId, null, "show");
    }

    @Override
    public void onDismissed(ExitAd ad) {
        context.unregisterReceiver(receiver);
    }

    @Override
    public void onClicked(ExitAd ad) {
        LogUtil.event(AdConstants.platform, AdConstants.exitId, null, "click");
    }

    @Override
    public void onNoClicked(ExitAd ad) {
        if (listener != null) listener.onNo();
    }

    @Override
    public void onExitClicked(ExitAd ad) {
        if (listener != null) listener.onExit();
    }

    @Override
    public void onError(ExitAd ad, AdError error) {
        LogUtil.event(AdConstants.platform, AdConstants.exitId, null, "error " + error);
    }
}
