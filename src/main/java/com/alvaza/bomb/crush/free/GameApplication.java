/*
 * Application subclass that, after the base class's own onCreate, starts the CyteNia platform with
 * a debug flag read from the APK and logs when the platform reports that init has finished.
 */
package com.alvaza.bomb.crush.free;

import android.content.pm.ApplicationInfo;
import android.util.Log;

import com.cytenia.base.api.BaseSDKInitFinishCallback;
import com.cytenia.base.api.CyteNiaPlatform;
import com.dordevo.adx.sdk.BaseApplication;

public class GameApplication extends BaseApplication {

	private static final String TAG = "CandyBomb";

	@Override
	public void onCreate() {
		super.onCreate();
		// The flag is set only for debuggable builds, so a release build passes false.
		boolean debug = (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
		CyteNiaPlatform.getInstance().init(this, debug, new BaseSDKInitFinishCallback() {
			@Override
			public void onInitFinish() {
				Log.d(TAG, "CyteNia SDK init finish");
			}
		});
	}
}
