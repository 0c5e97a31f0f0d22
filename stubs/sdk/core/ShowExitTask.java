// Stand-in for the dordevo core's exit dialog task (sdk.core, the dordevo core library is not reachable here).
package sdk.core;

import android.app.Activity;
import android.app.AlertDialog;

public class ShowExitTask implements Runnable {
    private final Activity activity;
    private final ExitListener listener;

    public ShowExitTask(Activity activity, ExitListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void run() {
        if (activity.isFinishing() || ExitManager.shown) {
            return;
        }
        ExitManager.shown = true;
        new AlertDialog.Builder(activity)
                .setMessage("Do you want to exit?")
                .setPositiveButton("Exit", (dialog, which) -> {
                    if (listener != null) listener.onExit();
                })
                .setNegativeButton("Cancel", (dialog, which) -> {
                    if (listener != null) listener.onNo();
                })
                .setOnDismissListener(dialog -> ExitManager.shown = false)
                .show();
    }
}
