// Stand-in for the Facebook SDK's CallbackManager (Facebook's SDK and service are not reachable here).
package com.facebook;

import android.content.Intent;

public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            // the stand-in starts no Facebook activity, so no result is its own
            return (requestCode, resultCode, data) -> false;
        }
    }
}
