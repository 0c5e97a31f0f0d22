// Stand-in for the dordevo core's OptPushManager (sdk.core, the dordevo core library is not reachable here): posts the push ad as a notification.
package sdk.core;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.dordevo.adx.sdk.ads.model.AdBase;

public class OptPushManager {
    private static final OptPushManager instance = new OptPushManager();

    public static OptPushManager getInstance() {
        return instance;
    }

    public boolean isReady() {
        return AppState.pushEnabled && AdPool.has(AdPool.PUSH);
    }

    /** Whether a waiting push action goes before the push ad. */
    public boolean isFallback() {
        return Boolean.TRUE.equals(SdkConfig.instance.getValue("push_fallback"));
    }

    public void show(Context context) {
        if (!isReady()) {
            return;
        }
        AdBase ad = AdPool.take(AdPool.PUSH, "push");
        notify(context, ad.toString());
        AdPool.load(AdPool.PUSH);
    }

    static void notify(Context context, String text) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.createNotificationChannel(new NotificationChannel("dordevo_push", "Push", NotificationManager.IMPORTANCE_DEFAULT));
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Notification.Builder builder = new Notification.Builder(context, "dordevo_push")
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(context.getApplicationInfo().loadLabel(context.getPackageManager()))
                .setContentText(text)
                .setAutoCancel(true);
        if (launch != null) {
            launch.putExtra("push_intent_click", true);
            builder.setContentIntent(PendingIntent.getActivity(context, 0, launch, PendingIntent.FLAG_IMMUTABLE));
        }
        manager.notify(text.hashCode(), builder.build());
    }
}
