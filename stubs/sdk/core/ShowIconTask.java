// Stand-in for the dordevo core's icon show task (sdk.core, the dordevo core library is not reachable here).
package sdk.core;

import android.app.Activity;

import com.dordevo.adx.sdk.adboost.IconManager;

public class ShowIconTask implements Runnable {
    private final Activity activity;
    private final int width, height, x, y;
    private final IconListener listener;

    public ShowIconTask(Activity activity, int width, int height, int x, int y, IconListener listener) {
        this.activity = activity;
        this.width = width;
        this.height = height;
        this.x = x;
        this.y = y;
        this.listener = listener;
    }

    @Override
    public void run() {
        IconManager.getInstance().hideIcon();
        IconManager.getInstance().showIcon(activity, width, height, x, y, listener);
    }
}
