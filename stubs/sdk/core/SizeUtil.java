// Stand-in for the dordevo core's SizeUtil (sdk.core, the dordevo core library is not reachable here).
package sdk.core;

import android.content.Context;

public class SizeUtil {
    public static int dp2px(Context context, int dp) {
        return DisplayUtil.dpToPx(context, dp);
    }
}
