// Stand-in for the dordevo core's TaskUtil (sdk.core, the dordevo core library is not reachable here).
package sdk.core;

import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageManager;

public class TaskUtil {
    public static void copyToClipboard(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("task", text));
    }

    public static String getImagePath(String url) {
        return SwitchConfig.buildUrl(SwitchConfig.imageBaseUrl, url);
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        if (context == null || packageName == null || packageName.isEmpty()) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isTopApp(Context context, String packageName) {
        if (context == null || packageName == null) {
            return false;
        }
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
                if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND && packageName.equals(process.processName)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isTaskAppRunning(TaskInfo task) {
        TaskContentBean content = task == null ? null : task.getTaskContentBean();
        return content != null && isTopApp(AppContext.context, content.getTarget_id());
    }

    public static void setCurrentTask(TaskInfo task) {
        TaskFlags.setCurrentTask(task);
    }
}
