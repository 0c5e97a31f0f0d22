package com.alvaza.bomb.crush.free;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.util.Log;

import com.cytenia.base.api.BaseSDKInitFinishCallback;
import com.cytenia.base.api.CyteNiaPlatform;

public class GameApplication extends Application {

	private static final String TAG = "CandyBomb";

	@Override
	public void onCreate() {
		super.onCreate();
		boolean debug = (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
		CyteNiaPlatform.getInstance().init(this, debug, new BaseSDKInitFinishCallback() {
			@Override
			public void onInitFinish() {
				Log.d(TAG, "CyteNia SDK init finish");
			}
		});
	}
}
