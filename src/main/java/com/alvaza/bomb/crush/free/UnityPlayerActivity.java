/*
 * Hosts the Unity player as the app's activity and connects the game to ad, in-app billing,
 * Facebook login and several analytics libraries, sending results back to the game through
 * sendUnityMsg. A purchase starts in iapBuy, which records LastProductId and orderID and launches
 * a billing flow. The result comes back through onActivityResult into IabHelper, then
 * mPurchaseFinishedListener, and for consumables mConsumeFinishedListener, which reports revenue
 * and clears both fields. AdsType is set just before a video or interstitial is shown so the
 * shared AdListener knows which message to send. onCreate must run initSdk before anything else,
 * because onActivityResult and iapBuy both dereference mHelper.
 */
package com.alvaza.bomb.crush.free;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookRequestError;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.gameanalytics.sdk.GAProgressionStatus;
import com.gameanalytics.sdk.GAResourceFlowType;
import com.gameanalytics.sdk.GameAnalytics;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.tendcloud.tenddata.TDGAAccount;
import com.tendcloud.tenddata.TDGAItem;
import com.tendcloud.tenddata.TDGAMission;
import com.tendcloud.tenddata.TDGAVirtualCurrency;
import com.tendcloud.tenddata.TalkingDataGA;
import com.unity3d.player.UnityPlayer;
import com.dordevo.adx.sdk.AdListener;
import com.dordevo.adx.sdk.ExitListener;
import com.dordevo.adx.sdk.IconClickListener;
import com.dordevo.adx.sdk.SDKAgent;
import com.dordevo.adx.sdk.ads.model.AdBase;

import iap.util.IabHelper;
import iap.util.IabResult;
import iap.util.Inventory;
import iap.util.Purchase;
import iap.util.SkuDetails;

import java.math.BigDecimal;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Currency;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UnityPlayerActivity extends Activity {

	/**
	 * Created in onCreate; every lifecycle, focus, configuration and input event below is
	 * forwarded to it.
	 */
	protected UnityPlayer mUnityPlayer = null;

	/**
	 * Created lazily the first time a purchase is recorded, either in the consume listener or in
	 * onActivityResult.
	 */
	AppEventsLogger logger = null;
	/**
	 * Receives the activity results that IabHelper does not claim, which is how the Facebook login
	 * registered in onCreate completes.
	 */
	CallbackManager callbackManager = null;

	/**
	 * Read once in onCreate; used as the TalkingData account and as the prefix of every orderID
	 * built in iapBuy.
	 */
	String Android_ID = null;
	private String TAG = "CandyBomb"; // debugging tag
	
	List<String> SKU_Consumes = new ArrayList<String>();

	static final int Type_None = 0;
	static final int Type_Video = 1;
	static final int Type_Intertitial = 2;

	/**
	 * Remembers the kind of ad last shown; it is never set back to Type_None, so callbacks after a
	 * close are still judged by the last kind set.
	 */
	private int AdsType = Type_None;

	private AdListener m_AdListener;

	IabHelper mHelper;

	/**
	 * Passed to every launch flow in iapBuy.
	 */
	static final int RC_REQUEST = 10001; // iab request code 请求代码

	private static final String Gruops_Test = "Test_Dev"; //测试组

	private FirebaseAnalytics mFirebaseAnalytics;
	private FirebaseRemoteConfig mFirebaseRemoteConfig;

	/**
	 * Written only by onQueryInventoryFinished and read only by onIabPurchaseFinished at the
	 * bottom of the class.
	 */
	private Inventory currentInventory;  //存放商店中商品信息

	@Override protected void onCreate (Bundle savedInstanceState)
	{
		// The platform requires window features to be requested before any content is added, so
		// this comes ahead of setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		getWindow().setFormat(PixelFormat.RGBX_8888);

		mUnityPlayer = new UnityPlayer(this);
		setContentView(mUnityPlayer);
		mUnityPlayer.requestFocus();

		// Runs before the Facebook and TalkingData setup below, so mHelper and the ad listener
		// exist before any result can arrive.
		initSdk();

		AppEventsLogger.activateApp(this.getApplication());

		callbackManager = CallbackManager.Factory.create();
		// On success the game first gets onFacebookLoggedin, then SetPlayerFacebookID once the
		// Graph "me" request answers; a failed profile request sends nothing.
		LoginManager.getInstance().registerCallback(
				callbackManager,
				new FacebookCallback<LoginResult>() {

					@Override
					public void onSuccess(LoginResult loginResult) {
						Log.d(TAG, "Facebook login result : " + loginResult);
						sendUnityMsg("onFacebookLoggedin", "");
						getUserFacebookBasicInfo(new FacebookUserInfoCallback() {

							@Override
							public void onFailed(String errMsg) {
							}

							@Override
							public void onCompleted(FaceBookUserInfo userInfo) {
								Log.d("magicshool facebook:", "成功获取到用户信息:" + userInfo.id);
								sendUnityMsg("SetPlayerFacebookID", userInfo.id);
							}
						});
					}

					@Override
					public void onCancel() {
						Log.d(TAG, "Facebook login cancel");
					}

					@Override
					public void onError(FacebookException exception) {
						Log.d(TAG, "Facebook login result exception : " + exception);
					}

				}
		);

		TalkingDataGA.init(this, "YOUR_TALKINGDATA_APP_ID", "GooglePlay");
		Android_ID = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
		// When the ID is null or empty, account stays null and umengPlayerLevel later creates one
		// from the TalkingData device ID instead.
		if (!TextUtils.isEmpty(Android_ID)) {
			account = TDGAAccount.setAccount(Android_ID);
			AppEventsLogger.setUserID(Android_ID);
		}

		// Obtain the FirebaseAnalytics instance.
		mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
	}

	/**
	 * Registers the ad listener before SDKAgent.onCreate, starts billing setup, and configures
	 * GameAnalytics currencies and build before initializing it, as that library expects.
	 */
	void initSdk()
	{
		SDKAgent.setVersionCheckEnable(false);
		SDKAgent.setFacebookAnalytics(true);
		SDKAgent.setUnityZoneId("rewardedVideo");//设置广告ID
		// One listener serves every ad kind; only onAdClosed tells interstitials apart, and the
		// other callbacks report only while AdsType is Type_Video.
		m_AdListener = new AdListener() {
			@Override public void onAdNoFound(AdBase ad) {
				if (AdsType == Type_Video)
					sendUnityMsg("onAdVideoNotFound", "");
			}
			@Override public void onAdShow(AdBase ad) {
				if (AdsType == Type_Video)
					sendUnityMsg("onAdVideoShown", "");
			}
			@Override public void onAdClicked(AdBase ad) {
				if (AdsType == Type_Video)
					sendUnityMsg("onAdVideoClick", "");
			}
			@Override public void onAdClosed(AdBase ad) {
				switch(AdsType)
				{
					case Type_Video:
						sendUnityMsg("onAdVideoClosed", "");
						break;
					case Type_Intertitial:
						sendUnityMsg("onAdInterClosed", "");
						break;
				}
			}
			@Override public void onAdLoadSucceeded(AdBase ad) {
				if (AdsType == Type_Video)
					sendUnityMsg("onAdVideoLoadSucceeded", "");
			}
			// Ad errors are not forwarded to the game.
			@Override public void onAdError(AdBase ad, String msg, Exception e) {}
		};
		SDKAgent.setAdListener(m_AdListener);
		SDKAgent.onCreate(this);

		//内购初始化
		mHelper = new IabHelper(this, SG_Config.base64EncodedPublicKey);
		mHelper.enableDebugLogging(true, TAG);
		// Setup is asynchronous; only a successful setup triggers the inventory query that
		// delivers pending purchases and subscription state.
		mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			public void onIabSetupFinished(IabResult result) {

				if (!result.isSuccess() || mHelper == null) {
					return;
				}
				// 设置正确。现在，查询，我们的库存购买的商品。
				Log.d(TAG, "Setupsuccessful. Querying inventory.");
				mHelper.queryInventoryAsync(mGotInventoryListener);
			}
		});
	
		GameAnalytics.configureAvailableResourceCurrencies("gold");
		// Builds a string such as "android " followed by the version name; if the package lookup
		// fails the name part is empty.
		GameAnalytics.configureBuild("android " + getLocalVersionName(getApplicationContext()));
		GameAnalytics.initializeWithGameKey(this, getResources().getString(R.string.ga_game_key), getResources().getString(R.string.ga_secret_key));
	}

	// 该事件由IabHelper的queryInventoryAsync方法调用，回写设置用户之前的购买或者订阅契约。
	IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
		// Makes three passes over the configured SKU lists: it grants one pending consumable, logs
		// owned one-time items, and reports active subscriptions to the game as JSON.
		public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
			
			// mHelper 已被销毁，不进行任何操作
			if (mHelper == null) return;
			
			if (result.isFailure()) {
				return;
			}
			
			//首先检查消耗品 如果存在则自动消耗
			Log.d(TAG, "Query inventorywas successful.");
			// Stops after the first owned consumable, so with two pending consumables one is
			// granted now and the other on the next query.
			for (int i = 0 , n = SG_Config.SKU_consumes.size(); i < n; ++i)
			{
				String _SKU = SG_Config.SKU_consumes.get(i);
				if (inventory == null) {
					break;
				}
				if (inventory.hasPurchase(_SKU)) {
					Log.d(TAG, "发放没有成功发放的消费商品：" + _SKU);
					// Consumed with a null listener, so no revenue events fire here; onIapOk is
					// sent at once, before consumption has finished.
					mHelper.consumeAsync(inventory.getPurchase(_SKU), null);
					sendUnityMsg("onIapOk", _SKU);
					break; //暂时单次查询只消耗一件 剩下的等下次查询自动消耗
				}
			}
			
			//处理非消耗类商品
			for (int i = 0 , n = SG_Config.SKU_noconsumes.size(); i < n; ++i)
			{
				String _SKU = SG_Config.SKU_noconsumes.get(i);
				if (inventory == null) {
					break;
				}
				// Owned one-time items are only logged; the game gets no message for them here.
				if (inventory.hasPurchase(_SKU)) {
					Log.d(TAG, "已购买一次性商品： " + _SKU);
				}
			}

			// Sent even when empty, in which case the game receives "[]".
			JSONArray _array = new JSONArray();
			//处理订阅商品
			for (int i = 0 , n = SG_Config.SKU_subscribes.size(); i < n; ++i)
			{
				Purchase newpremiumPurchase = inventory.getPurchase(SG_Config.SKU_subscribes.get(i));
				Log.d(TAG, "newpremiumPurchase = " + newpremiumPurchase + "  ->  " + ((newpremiumPurchase == null)? "null" : ("  verify:" + verifyDeveloperPayload(newpremiumPurchase))));
				// verifyDeveloperPayload always returns true, so only a missing purchase skips a
				// SKU.
				if (newpremiumPurchase == null || !verifyDeveloperPayload(newpremiumPurchase)) {
					Log.d(TAG, "没有订阅这个商品 :" + SG_Config.SKU_subscribes.get(i));

				} else { //如果有订阅消息 则是订阅商品

					// Only purchases whose item type is "subs" are added, each as an object with
					// id, time and autoRenewing keys.
					if (newpremiumPurchase.getItemType().equals("subs")) {
						JSONObject _data = new JSONObject();
						Log.d(TAG, "订阅商品 ： " + newpremiumPurchase.getSku() + " @ " + newpremiumPurchase.getPurchaseTime());
						try
						{
							_data.put("id", newpremiumPurchase.getSku());
							_data.put("time", newpremiumPurchase.getPurchaseTime());
							_data.put("autoRenewing", newpremiumPurchase.getIfSubsAutoRenewing());
							_array.put(_data);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			}

			Log.d(TAG, "订阅商品信息 ： " + _array.toString());
			sendUnityMsg("IapSubsInfos", _array.toString());
			
			Log.d(TAG, "Initial inventoryquery finished; enabling main UI.");
		}
	};

	/**
	 * Used only for consumables bought through mPurchaseFinishedListener; it grants the item and
	 * reports revenue for LastProductId.
	 */
	IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
		public void onConsumeFinished(Purchase purchase, IabResult result) {
			if (mHelper == null) return;
			
			if (result.isSuccess()) {
				// The game gets the SKU from the purchase itself, while the analytics below use
				// LastProductId set by iapBuy.
				sendUnityMsg("onIapOk", purchase.getSku());
				if (logger == null) {
					logger = AppEventsLogger.newLogger(getApplicationContext());
				}
				Bundle parameters = new Bundle();
				parameters.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, "USD");
				parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, "product");
				parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, LastProductId);
				float price = 0;
				// Maps the nine known product IDs to USD prices; any other ID leaves price at 0,
				// which skips the Facebook and Adjust events.
				switch (LastProductId) {
					case "com.yunbuhk.crazy.candy.bomb.coin100":
						price = 0.99f;
						break;
					case "com.yunbuhk.crazy.candy.bomb.coin550":
						price = 4.99f;
						break;
					case "com.yunbuhk.crazy.candy.bomb.coin1200":
						price = 9.99f;
						break;
					case "com.yunbuhk.crazy.candy.bomb.noads":
						price = 1.99f;
						break;
					case "com.yunbuhk.crazy.candy.bomb.package1":
						price = 0.99f;
						break;
					case "com.alvaza.bomb.crush.free.beginnerspack":
						price = 2.99f;
						break;
					case "com.alvaza.bomb.crush.free.sweetpack":
						price = 4.99f;
						break;
					case "com.alvaza.bomb.crush.free.giantpack":
						price = 9.99f;
						break;
					case "com.alvaza.bomb.crush.free.vip.week":
						price = 1.99f;
						break;
					default:
						break;
				}
				if (price > 0) {
					logger.logPurchase(BigDecimal.valueOf(price), Currency.getInstance("USD"), parameters);

					AdjustEvent event = new AdjustEvent("purchase");
					event.setRevenue(price, "USD");
					event.setOrderId("{no1qjb}");
					Adjust.trackEvent(event);
				}
				// Converts to cents for GameAnalytics, for example 4.99f * 100 rounds to 499; an
				// unknown product gives 0.
				int priceCent = Math.round(price * 100);
				// orderID is empty when iapBuy has not run since the last reset, and then no
				// TalkingData or GameAnalytics charge is recorded.
				if (!orderID.isEmpty()) {
					TDGAVirtualCurrency.onChargeSuccess(orderID);
					GameAnalytics.addBusinessEventWithCurrency("USD",
							priceCent,
							"item",
							LastProductId,
							"cart",
							purchase.getOriginalJson(),
							"google_play",
							purchase.getSignature());
				}

			}
			else {
				Log.e(TAG, "Error whileconsuming: " + result);
			}
			Log.d(TAG, "End consumptionflow.");
			
			// Cleared whether consumption succeeded or failed, so a later result cannot reuse this
			// product or order.
			LastProductId = "";
			orderID = "";
		}
	};

	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener   = new IabHelper.OnIabPurchaseFinishedListener() {
		public void onIabPurchaseFinished(IabResult result, Purchase purchase) {

			if (result.isFailure()) {
				// Every failure, cancellation or otherwise, reaches the game as onIapCancel with
				// "unknown".
				sendUnityMsg("onIapCancel", "unknown");
				return;
			}
			if (!verifyDeveloperPayload(purchase)) {
				Log.e(TAG, "Error purchasing.Authenticity verification failed.");
				return;
			}
			
			Log.d(TAG, "Purchase successful.");

			// Consumables are granted only after consumption succeeds; subscriptions and one-time
			// items are granted at once; a SKU in none of the lists gets no message.
			if (SG_Config.SKU_consumes.contains(purchase.getSku()) ) 
			{
				Log.d(TAG, "购买消费商品：" + purchase.getSku());
				mHelper.consumeAsync(purchase, mConsumeFinishedListener);	
			}
			else if (SG_Config.SKU_subscribes.contains(purchase.getSku()))
			{
				Log.d(TAG, "购买订阅商品：" + purchase.getSku());
				sendUnityMsg("onIapOk", purchase.getSku());
				
			} else if (SG_Config.SKU_noconsumes.contains(purchase.getSku())) 
			{
				Log.d(TAG, "购买一次性商品：" + purchase.getSku());
				sendUnityMsg("onIapOk", purchase.getSku());
			}
		}
	};

	// The developer payload is read but not checked; every purchase is accepted.
	boolean verifyDeveloperPayload(Purchase p) {

		p.getDeveloperPayload();

		return true;
	}
	
	@Override
	protected void onDestroy() 
	{
		// The ad SDK is torn down before the activity and the Unity player stops last.
		SDKAgent.onDestroy(this);
		super.onDestroy();
        mUnityPlayer.quit();
	}

	@Override
	protected void onPause() {
		// Pause goes ad SDK, activity, Unity; resume runs the same steps in reverse.
		SDKAgent.onPause(this);
		super.onPause();
        mUnityPlayer.pause();
	}

	@Override
	protected void onResume() {
		super.onResume();
        mUnityPlayer.resume();
		SDKAgent.onResume(this);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
        mUnityPlayer.configurationChanged(newConfig);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
        mUnityPlayer.windowFocusChanged(hasFocus);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event)
	{
		// Only ACTION_MULTIPLE events go straight to Unity; the rest take normal dispatch and
		// reach the onKeyDown and onKeyUp overrides below, which inject them too.
		if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
			return mUnityPlayer.injectEvent(event);
		return super.dispatchKeyEvent(event);
	}

	/**
	 * The return value of injectEvent decides whether the platform treats the event as consumed.
	 */
	@Override public boolean onKeyUp(int keyCode, KeyEvent event)		{ return mUnityPlayer.injectEvent(event); }
	@Override public boolean onKeyDown(int keyCode, KeyEvent event)		{ return mUnityPlayer.injectEvent(event); }
	@Override public boolean onTouchEvent(MotionEvent event)			{ return mUnityPlayer.injectEvent(event); }
	@Override public boolean onGenericMotionEvent(MotionEvent event)		{ return mUnityPlayer.injectEvent(event); }

	@Override
	public void onBackPressed() 
	{
		// Back never finishes the activity directly; it shows the ad SDK exit dialog, and
		// confirming ends the process with System.exit(0) while declining leaves it running.
		SDKAgent.showExit(this, new ExitListener() {

			@Override
			public void onExit() {
				SDKAgent.exit(UnityPlayerActivity.this);
				System.exit(0);
			}

			@Override
			public void onNo() {
			}
		});
	}

	/**
	 * Set in onCreate from the Android ID, or lazily in umengPlayerLevel.
	 */
	TDGAAccount account = null;
	void setGroup(String GroupName) {
		// With no TalkingData account only the Facebook user property is updated.
		if (account != null) {
			account.setGameServer(GroupName);
		}

		Bundle user_props = new Bundle();
		user_props.putString("PlayerGroup", GroupName);

		AppEventsLogger.updateUserProperties(user_props, new GraphRequest.Callback() {
			@Override
			public void onCompleted(GraphResponse graphResponse) {
			}
		});
	}

	/**
	 * Uses the same exit dialog as onBackPressed.
	 */
	void appExit() {
		SDKAgent.showExit(this, new ExitListener() {

			@Override
			public void onExit() {
				SDKAgent.exit(UnityPlayerActivity.this);
				System.exit(0);
			}

			@Override
			public void onNo() {
			}
		});
	}

	void sendUnityMsg(String funcName, String rawStr) {
		// Every message goes to the one GameObject "Aux_UnityAndroid", with funcName as the method
		// and rawStr as its only argument.
		UnityPlayer.UnitySendMessage("Aux_UnityAndroid", funcName, rawStr);
	}

	boolean onUnityMsg(String rawStr) {
		// Ignores its argument and returns true.
		return true;
	}

	void showAdBanner(boolean bShow, boolean isOnTop) {
		if (bShow)
			SDKAgent.showBanner(this, (isOnTop? Gravity.TOP: Gravity.BOTTOM) | Gravity.FILL_HORIZONTAL);
		else
			SDKAgent.hideBanner(this);
	}
	
	/**
	 * Scales relative to a 540-pixel-wide layout, for example a 1080-pixel-wide display gives 2.0.
	 */
	float getAdIconKeepRatio() { return getResources().getDisplayMetrics().widthPixels / 540.f; }
	/**
	 * Returns false without showing anything when the SDK has no icon ready.
	 */
	boolean showAdIcon(int iconW, int iconH, int xPorportion, int yPorportion) {
		if (!SDKAgent.hasIcon()) return false;
		Point wh = new Point();
		getWindowManager().getDefaultDisplay().getRealSize(wh);
		float keepRatio = wh.x / 540.f;
		// Multiplying an int by a float truncates, so 75 * 1.333 becomes 99.
		iconW *= keepRatio;
		iconH *= keepRatio;
		// The proportion arguments are not used; the icon always sits flush in the bottom-right
		// corner, for example 100x100 on a 1080x2340 display becomes 200x200 at (880, 2140).
		SDKAgent.showIcon(this, iconW, iconH, wh.x - iconW, wh.y - iconH, new IconClickListener() {
			@Override
			public void onIconClick() {
			}
		});
		return true;
    }
	void hideAdIcon() { SDKAgent.hideIcon(this); }

	boolean hasAdMore() { return SDKAgent.hasMore(); }
	void showAdMore() { if (SDKAgent.hasMore()) SDKAgent.showMore(); }

	/**
	 * Does not set AdsType, so its close callback is reported as whichever kind was set last.
	 */
	void showAdSelf() { SDKAgent.showInterstitial("main"); }
	boolean showAdInter(String pageTime) {

		// pageTime is only the placement that is checked; the ad shown always uses the "main"
		// placement.
		boolean hasAd = SDKAgent.hasInterstitial(pageTime);

		if (hasAd) {
			AdsType = Type_Intertitial;
			SDKAgent.showInterstitial(false, 1, "main");
		}
		return hasAd;
    }
	void cancelAdInterHome() { SDKAgent.setHomeShowInterstitial(false); }
	boolean hasAdVideo() { return SDKAgent.hasVideo("main"); }
	boolean hasAdIntertitial(String type) { return SDKAgent.hasInterstitial(type); }
	void showAdVideo() {
		// AdsType changes only when a video is available, so a call without one leaves earlier
		// callbacks reported as before.
		if (hasAdVideo()) {
			AdsType = Type_Video;
			SDKAgent.showVideo("main");
		}
	}

	void showAdNative(int nativeW, int nativeH, int xPropotion, int yPropotion) {
		if (SDKAgent.hasNative("main")) {
			Point wh = new Point();
			getWindowManager().getDefaultDisplay().getRealSize(wh);
			// nativeH and yPropotion are not used; the vertical offset is 7.5% of the real height
			// upward, for example 2340 gives (int) -175.5, which is -175.
			SDKAgent.showNative(this, nativeW, nativeH, xPropotion, (int) (-0.075f * wh.y), "main");
		}
	}
	void hideAdNative() {
		SDKAgent.hideNative(this);
	}

	void umengLevel(String levelName, int state) { //state 0=start 1=compled 其他=failed
		// Any state other than 0 or 1, such as 2 or -1, is recorded as a failure, with "default"
		// as the TalkingData reason.
		if (state == 0) {
			TDGAMission.onBegin(levelName);

			GameAnalytics.addProgressionEventWithProgressionStatus(GAProgressionStatus.Start,
					levelName);
		}
		else if (state == 1) {
			TDGAMission.onCompleted(levelName);
			GameAnalytics.addProgressionEventWithProgressionStatus(GAProgressionStatus.Complete,
					levelName);
		}
		else {
			TDGAMission.onFailed(levelName, "default");
			GameAnalytics.addProgressionEventWithProgressionStatus(GAProgressionStatus.Fail,
					levelName);
		}
    }

	void umengBonus_Gold(int id, int golds) {
		String reason = "";
		// Maps a source ID from 1 to 6 to a reason text; any other ID gets the unknown-source
		// text.
		switch(id) {
			case 1:
				reason = "系统派发";
				break;
			case 2:
				reason = "每日礼包";
				break;
			case 3:
				reason = "金币礼包";
				break;
			case 4:
				reason = "星星礼包";
				break;
			case 5:
				reason = "看广告得金币";
				break;
			case 6:
				reason = "姜饼人礼包";
				break;
			default:
				reason = "未知来源";
		}
		TDGAVirtualCurrency.onReward(golds, reason);
		// The reason text is used both as the GameAnalytics item type and as the item ID.
		GameAnalytics.addResourceEventWithFlowType(GAResourceFlowType.Source, "Gold", golds, reason,
				reason);
    }

	void umengGoldCost(String Name, int Count, int Costs) {//Name 道具名称，Count 道具数量，Costs 道具消耗
		// Costs is the gold sink amount; Name is both the TalkingData item and the GameAnalytics
		// item type and ID.
		TDGAItem.onPurchase(Name, Count, Costs);
		GameAnalytics.addResourceEventWithFlowType(GAResourceFlowType.Sink, "Gold", Costs, Name,
				Name);
    }

	void umengPlayerLevel(int level) {	
		// Without an Android ID no account exists yet, so one is created here from the TalkingData
		// device ID.
		if (account == null) {
			account = TDGAAccount.setAccount(TalkingDataGA.getDeviceId(getApplicationContext()));
		}
		account.setLevel(level);
	}

	void umengEvent_Count(String eventID) {
		TalkingDataGA.onEvent(eventID);
		// Every event goes to TalkingData; only the five tool IDs also count as one item use and a
		// GameAnalytics design event.
		switch (eventID) {
			case "Tool_Hammer":
			case "Tool_FlyBroom":
			case "Tool_MagicCap":
			case "Tool_ExchangeItems":
			case "Tool_ResetAllItems":
				TDGAItem.onUse(eventID, 1);
				GameAnalytics.addDesignEventWithEventId(eventID);
				break;
		}
	}

	/**
	 * Numeric overload; the value is attached to the design event.
	 */
	void GAEvent(String eventID, int value) {//设置数值型事件
		GameAnalytics.addDesignEventWithEventId(eventID, value);
	}
	void GAEvent(String eventID) { //非数值型事件
		GameAnalytics.addDesignEventWithEventId(eventID);
	}

	void iapBuy(String productId) {
		// Set before launching because the purchase, consume and activity-result paths all read it
		// to pick a price.
		LastProductId = productId;
		
		String payload = ""; //TODO：这里需要设置凭证，用于验证服务器发放的物品是否是由客户端购买的物品
		// A product ID in none of the three lists launches no flow, yet a charge request is still
		// recorded below.
		if (SG_Config.SKU_consumes.contains(LastProductId) ) 
		{
			mHelper.launchPurchaseFlow(this, LastProductId, RC_REQUEST, mPurchaseFinishedListener, payload);		
		}
		else if (SG_Config.SKU_subscribes.contains(LastProductId))
		{
			mHelper.launchSubscriptionPurchaseFlow(this, LastProductId, RC_REQUEST, mPurchaseFinishedListener, payload);	
		} else if (SG_Config.SKU_noconsumes.contains(LastProductId)) 
		{
			mHelper.launchPurchaseFlow(this, LastProductId, RC_REQUEST, mPurchaseFinishedListener, payload);	
		}
		// Kept for unknown products, which are then recorded at 0.99 with no gold and the
		// placeholder name.
		float price = 0.99f;

		int golds = 0;
		String ProductName = "未知";

		switch (LastProductId) {
			case "com.yunbuhk.crazy.candy.bomb.coin100":
				ProductName = "100金币";
				golds = 100;
				price = 0.99f;

				break;
			case "com.yunbuhk.crazy.candy.bomb.coin550":
				ProductName = "550金币";
				golds = 550;
				price = 4.99f;

				break;
			case "com.yunbuhk.crazy.candy.bomb.coin1200":
				ProductName = "1200金币";
				golds = 1200;
				price = 9.99f;

				break;
			case "com.yunbuhk.crazy.candy.bomb.noads":
				ProductName = "去广告";
				golds = 0;
				price = 1.99f;
				break;
			case "com.yunbuhk.crazy.candy.bomb.package1":
				ProductName = "新手礼包";
				golds = 599;
				price = 0.99f;

				break;
			case "com.alvaza.bomb.crush.free.beginnerspack":
				ProductName = "beginner礼包";
				golds = 100;
				price = 2.99f;

				break;
			case "com.alvaza.bomb.crush.free.sweetpack":
				ProductName = "sweet礼包";
				golds = 150;
				price = 4.99f;

				break;
			case "com.alvaza.bomb.crush.free.giantpack":
				ProductName = "gaint礼包";
				golds = 650;
				price = 9.99f;

				break;
			case "com.alvaza.bomb.crush.free.vip.week":
				ProductName = "vip订阅";
				golds = 0;
				price = 1.99f;
				break;
		}
		//顺序产生订单号
		orderID = Android_ID.toString() + System.currentTimeMillis() + "_" + ProductName;

		TDGAVirtualCurrency.onChargeRequest(orderID, ProductName,
				price, "USD",
				golds, "GooglePay");
	}

	//facebook 登录接口
	void FBLogin() {
		// Asks only for public_profile; the result returns through onActivityResult into
		// callbackManager and the callback registered in onCreate.
		LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile"));
	}

	//判断用户是否登录
	boolean isFBLoggedIn() {
		AccessToken accesstoken = AccessToken.getCurrentAccessToken();
		// Logged in means a current token exists and carries at least one granted permission.
		return (accesstoken != null && !accesstoken.getPermissions().isEmpty());
	}

	void FBLogOut() {
		Log.d("magicshool facebook:", "准备正式解绑本地的facebook登录信息");
		try {
			// Logs out only when a token exists; any exception is logged and swallowed.
			if (AccessToken.getCurrentAccessToken() != null) {
				LoginManager.getInstance().logOut();
			}
		} catch (Exception e) {
			Log.d("magicshool facebook:", "登出出现异常");
		}
	}

	// 获得用户的基本信息
	public static void getUserFacebookBasicInfo(final FacebookUserInfoCallback callback) {
		Log.d("magicshool facebook:", "准备获取facebook用户基本信息");
		// A null callback makes the method return silently without sending a request.
		if (callback == null) {
			//fallback interface can not be null.
			return;
		}
		/* make the API call */
		GraphRequest request = GraphRequest.newMeRequest(
				AccessToken.getCurrentAccessToken(),
				new GraphRequest.GraphJSONObjectCallback() {
					@Override
					public void onCompleted(JSONObject object, GraphResponse response) {
						// Each path calls exactly one of the callback's two methods.
						if (response == null) {
							callback.onFailed("无法获取用户基本信息");
						} else {
							Log.d("magicshool facebook:", "获取用户基本信息完毕，object是" + object);
							//需要解析成结果数据
							JSONObject responseJsonObject = response.getJSONObject();
							Log.d("magicshool facebook:", "而response 的object是" + responseJsonObject);
							// A response without a JSON body reports the Graph error type and
							// message.
							if (responseJsonObject == null) {
								callback.onFailed("无法获取用户基本信息2" + response.getError().getErrorType() + "   " + response.getError().getErrorMessage());
							} else {
								FaceBookUserInfo userInfo = new FaceBookUserInfo();
								// Each field goes through getFacebookGraphResponseString, so a
								// missing key becomes "".
								userInfo.id = getFacebookGraphResponseString(responseJsonObject, "id");
								userInfo.firstName = getFacebookGraphResponseString(responseJsonObject, "first_name");
								userInfo.lastName = getFacebookGraphResponseString(responseJsonObject, "last_name");
								userInfo.userName = getFacebookGraphResponseString(responseJsonObject, "name");
								userInfo.birthday = getFacebookGraphResponseString(responseJsonObject, "birthday");
								userInfo.updateTime = getFacebookGraphResponseString(responseJsonObject, "updated_time");
								userInfo.email = getFacebookGraphResponseString(responseJsonObject, "email");
								userInfo.gender = getFacebookGraphResponseString(responseJsonObject, "gender");

								callback.onCompleted(userInfo);
							}
						}
					}
				});
		Bundle parameters = new Bundle();
		// Limits the Graph "me" reply to these fields.
		parameters.putString("fields", "id,name,link,email,first_name,last_name,gender,locale,timezone,updated_time,verified");
		request.setParameters(parameters);
		request.executeAsync();
	}

	// 获得用户的头像
	public static void getFacebookUserPictureAsync(final String facebookUserId, final FacebookUserImageCallback callback) {
		Log.d("magicshool facebook:", "准备获取用户头像");
		// Returns silently, with no callback, when the callback is null or the user ID is null or
		// empty.
		if (callback == null || facebookUserId == null || (facebookUserId.length() == 0)) {
			//fallback interface can not be null.
			return;
		}
		Bundle parameters = new Bundle();
		// With redirect off, Graph answers with JSON holding data.url rather than the image
		// itself.
		parameters.putBoolean("redirect", false);
		parameters.putString("height", "200");
		parameters.putString("type", "normal");
		parameters.putString("width", "200");
		GraphRequest graphRequest = new GraphRequest(
				AccessToken.getCurrentAccessToken(),
				"/" + facebookUserId + "/picture",
				parameters,
				HttpMethod.GET,
				new GraphRequest.Callback() {
					@Override
					public void onCompleted(GraphResponse response) {
						//try to parse the picture result from the result
						if (response == null) {
							callback.onFailed("获取用户facebook头像失败");
						} else {
							//get error info
							FacebookRequestError facebookRequestError = response.getError();
							if (facebookRequestError != null) {
								callback.onFailed("获取用户facebook头像失败2：：" + facebookRequestError.getErrorMessage());
							} else {
								JSONObject responseJsonObject = response.getJSONObject();
								if (responseJsonObject == null) {
									callback.onFailed("获取用户facebook头像失败3");
								} else {
									Log.d("magicshool facebook:", "facebook直接返回的头像信息是" + responseJsonObject.toString());
									String avatarUrl = "";
									try {
										avatarUrl = responseJsonObject.getJSONObject("data").getString("url");
										// The URL is percent-encoded before it is returned, for
										// example ":" becomes "%3A" and "/" becomes "%2F", so the
										// caller must decode it.
										avatarUrl = URLEncoder.encode(avatarUrl, "UTF-8");
										Log.d("magicshool facebook:", "用户头像获取完毕 avatarUrl:" + avatarUrl);
									} catch (Exception e) {
										callback.onFailed("获取用户facebook头像失败4" + e.getStackTrace().toString());
										return;
									}
									callback.onCompleted(avatarUrl);
								}
							}
						}
					}
				}
		);
		Log.d("magicshool facebook:", "version:" + graphRequest.getVersion());
		graphRequest.executeAsync();
	}

	/**
	 * Returns "" when the key is absent or cannot be read as a string, so callers never receive
	 * null from here.
	 */
	private static String getFacebookGraphResponseString(JSONObject graphResponse, String flag) {
		String value = "";
		try {
			value = graphResponse.getString(flag);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Log.d("magicshool facebook:", "获取用户信息 flag=" + flag + "   结果是" + value);
		return value;
	}

	//facebook用户基本信息数据结构
	public static class FaceBookUserInfo {
		//build in fields
		public String id;
		public String firstName;
		public String lastName;
		public String userName;
		public String email;
		public String birthday;
		public String updateTime;
		public String gender;

		//optional fields
		public String avatar;
		/**
		 * Neither optional field is set by getUserFacebookBasicInfo.
		 */
		public String location;
	}

	/**
	 * Exactly one of the two methods is called per request.
	 */
	public interface FacebookUserInfoCallback {
		void onFailed(String errMsg);

        void onCompleted(FaceBookUserInfo result);
	}

	public interface FacebookUserImageCallback {
		void onFailed(String errMsg);

        void onCompleted(String url);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		// IabHelper sees every result first; only results it does not claim reach the activity,
		// Facebook and the generic handling below.
		if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
			// IabHelper 未处理该结果

			super.onActivityResult(requestCode, resultCode, data);

			if (callbackManager != null) {
				callbackManager.onActivityResult(requestCode, resultCode, data);
			}

			// Runs for every unclaimed result, including one already passed to Facebook; RESULT_OK
			// sends onIapOk with an empty SKU and reports revenue for LastProductId.
			switch (resultCode) {
				case Activity.RESULT_OK:
					//user successfully made a purchase - let the game know
					sendUnityMsg("onIapOk", "");
					if (logger == null) {
						logger = AppEventsLogger.newLogger(this);
					}
					Bundle parameters = new Bundle();
					parameters.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, "USD");
					parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, "product");
					parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, LastProductId);
					float price = 0;
					switch (LastProductId) {
						case "com.yunbuhk.crazy.candy.bomb.coin100":
							price = 0.99f;

							break;
						case "com.yunbuhk.crazy.candy.bomb.coin550":
							price = 4.99f;

							break;
						case "com.yunbuhk.crazy.candy.bomb.coin1200":
							price = 9.99f;

							break;
						case "com.yunbuhk.crazy.candy.bomb.noads":
							price = 1.99f;
							break;
						case "com.yunbuhk.crazy.candy.bomb.package1":
							price = 0.99f;

							break;
						case "com.alvaza.bomb.crush.free.beginnerspack":
							price = 2.99f;

							break;
						case "com.alvaza.bomb.crush.free.sweetpack":
							price = 4.99f;

							break;
						case "com.alvaza.bomb.crush.free.giantpack":
							price = 9.99f;

							break;
						case "com.alvaza.bomb.crush.free.vip.week":
							price = 1.99f;
							break;
						default:
							break;
					}
					if (price > 0) {
						logger.logPurchase(BigDecimal.valueOf(price), Currency.getInstance("USD"), parameters);

						AdjustEvent event = new AdjustEvent("purchase");
						event.setRevenue(price, "USD");
						event.setOrderId("{no1qjb}");
						Adjust.trackEvent(event);
					}
					int priceCent = Math.round(price * 100);
					if (!orderID.isEmpty()) {
						TDGAVirtualCurrency.onChargeSuccess(orderID);
						// Unlike the consume path, the receipt and signature are passed as null.
						GameAnalytics.addBusinessEventWithCurrency("USD",
								priceCent,
								"item",
								LastProductId, "cart",
								null, "google_play",
								null);
					}

					break;
				default:
					//there was a failure during the in app purchase - say it was cancelled
					sendUnityMsg("onIapCancel", "unknown");
					break;
			}
			// Cleared for any unclaimed result code, so a later purchase starts with no leftover
			// product or order.
			LastProductId = "";
			Log.d(TAG, "iap result orderID : " + orderID);
			orderID = "";
		} else {
			Log.d(TAG, "onActivityResult handled by IABUtil.");
		}
	}

	//返回版本号
	public static String getLocalVersionName(Context ctx) {
		// Returns "" when the package lookup throws NameNotFoundException.
		String localVersion = "";
		try {
			PackageInfo packageInfo = ctx.getApplicationContext()
					.getPackageManager()
					.getPackageInfo(ctx.getPackageName(), 0);
			localVersion = packageInfo.versionName;
			Log.d("TAG", "本软件的版本号名称：" + localVersion);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return localVersion;
	}
	/**
	 * Empty means no charge is pending; iapBuy sets it and the consume and activity-result paths
	 * clear it.
	 */
	String orderID = "";
	/**
	 * Starts as the 0.99 coin pack ID, so the price switches have a known value before the first
	 * iapBuy.
	 */
	private String LastProductId = "com.yunbuhk.crazy.candy.bomb.coin100";

	/**
	 * Requires currentInventory from onQueryInventoryFinished and details for the SKU; the price
	 * string must hold a plain integer for parseInt to succeed.
	 */
	public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
		Log.d("TAG", "内购结果：" + result);
		SkuDetails skuDetails = currentInventory.getSkuDetails(purchase.getSku());
		Log.d("TAG", "内购价格：" + skuDetails.getPrice());
		GameAnalytics.addBusinessEventWithCurrency(skuDetails.getType(),
				Integer.parseInt(skuDetails.getPrice()),
				"",
				purchase.getSku(),
				"",
				purchase.getOriginalJson(),
				"google_play",
				purchase.getSignature());
 
	}
	
	public void onQueryInventoryFinished(IabResult result, 
			Inventory inventory) {
		Log.d("TAG", "内购查询：" + result);
		// On failure currentInventory keeps its previous value, which stays null if no query has
		// succeeded.
		if ( result.isFailure() ) {
			return;
		}
		
		currentInventory = inventory;
	}
	
}
