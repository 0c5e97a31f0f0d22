// Stand-in for the dordevo core's AdAgent (sdk.core, the dordevo core library is not reachable here): shows the test ads of AdPool.
package sdk.core;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dordevo.adx.sdk.adboost.model.SelfAdData;
import com.dordevo.adx.sdk.ads.model.AdBase;
import com.dordevo.adx.sdk.ads.model.CustomAdData;
import com.dordevo.adx.sdk.data.DataAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AdAgent {
    static com.dordevo.adx.sdk.AdListener listener;
    private static boolean homeShowInterstitial = true;
    private static boolean paused;
    private static int nativeBackgroundColor = Color.WHITE;
    private static final Map<String, Integer> gapCounts = new ConcurrentHashMap<String, Integer>();
    /** Test ids, zone ids and switches the game sets. */
    private static final Map<String, Object> settings = new ConcurrentHashMap<String, Object>();
    private static View bannerView;
    private static View nativeView;

    public static void initData(Context context) {
        AdPool.init();
    }

    public static void onCreate(Activity activity) {
        paused = false;
    }

    public static void onPause(Activity activity) {
        paused = true;
    }

    /** Coming back to the game shows the home interstitial, unless switched off. */
    public static void onResume(Activity activity) {
        if (paused && homeShowInterstitial && hasInterstitial("switchin")) {
            showInterstitial("switchin", 0);
        }
        paused = false;
    }

    public static void onDestroy(Activity activity) {
        hideBanner(activity);
        hideNative(activity);
    }

    static void onLoaded(AdBase ad) {
        if (listener != null) {
            listener.onAdLoadSucceeded(ad);
        }
    }

    private static void showFullScreen(String type, String page) {
        AdBase ad = AdPool.take(type, page);
        if (ad == null) {
            if (listener != null) {
                listener.onAdNoFound(new AdBase(type, page));
            }
            return;
        }
        report(type, "show", page);
        if (listener != null) {
            listener.onAdShow(ad);
        }
        report(type, "close", page);
        if (listener != null) {
            listener.onAdClosed(ad);
        }
        AdPool.load(type);
    }

    private static void report(String type, String event, String page) {
        if (AppState.dataAgentEnabled) {
            DataAgent.trackAdEvent(type, event, null, page, AdConstants.platform, null);
        }
    }

    public static void showInterstitialGift(String page) {
        showFullScreen(AdPool.GIFT, page);
    }

    public static boolean hasInterstitialGift(String page) {
        return AdPool.has(AdPool.GIFT) && OnlineConfig.getInstance().isAdAllowed(AdPool.GIFT, page);
    }

    public static void showInterstitial(String page, int type) {
        showFullScreen(AdPool.INTERSTITIAL, page);
    }

    /** With isGap the interstitial shows on every startpos-th call for the page. */
    public static void showGapInterstitial(boolean isGap, int startpos, String page, int type) {
        if (isGap) {
            String key = String.valueOf(page);
            Integer count = gapCounts.get(key);
            count = count == null ? 1 : count + 1;
            if (count < startpos) {
                gapCounts.put(key, count);
                return;
            }
            gapCounts.put(key, 0);
        }
        showInterstitial(page, type);
    }

    public static boolean hasInterstitial(String page) {
        return AdPool.has(AdPool.INTERSTITIAL) && OnlineConfig.getInstance().isAdAllowed(AdPool.INTERSTITIAL, page);
    }

    /** The interstitial closes before show returns; there is none left to hide. */
    public static void hideInterstitial(Activity activity) {
    }

    public static void showVideo(String page) {
        showFullScreen(AdPool.VIDEO, page);
    }

    public static boolean hasVideo(String page) {
        return AdPool.has(AdPool.VIDEO) && OnlineConfig.getInstance().isAdAllowed(AdPool.VIDEO, page);
    }

    private static View adView(Context context, String type) {
        TextView view = new TextView(context);
        view.setText(type + " ad");
        view.setGravity(Gravity.CENTER);
        view.setTag(type);
        return view;
    }

    private static void remove(View view) {
        if (view != null && view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    public static void showNative(final Activity activity, final int width, final int height, final int offsetX, final int offsetY, String page) {
        if (!hasNativeForPage(page)) {
            return;
        }
        activity.runOnUiThread(() -> {
            remove(nativeView);
            nativeView = adView(activity, AdPool.NATIVE);
            nativeView.setBackgroundColor(nativeBackgroundColor);
            nativeView.setTranslationX(offsetX);
            nativeView.setTranslationY(offsetY);
            ((ViewGroup) activity.findViewById(android.R.id.content)).addView(nativeView, new FrameLayout.LayoutParams(width, height, Gravity.CENTER));
        });
    }

    public static void showNativeInContainer(final ViewGroup container, final int align, String page) {
        if (!hasNativeForPage(page)) {
            return;
        }
        MainHandler.handler.post(() -> {
            remove(nativeView);
            nativeView = adView(container.getContext(), AdPool.NATIVE);
            nativeView.setBackgroundColor(nativeBackgroundColor);
            ((TextView) nativeView).setGravity(align);
            container.addView(nativeView);
        });
    }

    public static void hideNative(Activity activity) {
        final View view = nativeView;
        activity.runOnUiThread(() -> remove(view));
    }

    public static boolean hasNative(int type, String page) {
        return hasNativeForPage(page);
    }

    public static boolean hasNativeForPage(String page) {
        return AdPool.has(AdPool.NATIVE) && OnlineConfig.getInstance().isAdAllowed(AdPool.NATIVE, page);
    }

    public static void showBanner(final Activity activity, final int gravity) {
        if (!hasBanner(null)) {
            return;
        }
        activity.runOnUiThread(() -> {
            remove(bannerView);
            bannerView = adView(activity, AdPool.BANNER);
            ((ViewGroup) activity.findViewById(android.R.id.content)).addView(bannerView,
                    new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.dpToPx(activity, 50), gravity));
        });
    }

    public static void showDefaultBanner(Activity activity) {
        showBanner(activity, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
    }

    public static boolean hasBanner(String page) {
        return AdPool.has(AdPool.BANNER) && OnlineConfig.getInstance().isAdAllowed(AdPool.BANNER, page);
    }

    public static void hideBanner(Activity activity) {
        final View view = bannerView;
        activity.runOnUiThread(() -> remove(view));
    }

    public static boolean isDelay() {
        return LocalStore.instance.isDelayEnabled()
                && System.currentTimeMillis() - SwitchConfig.lastDelayTime < OnlineConfig.getInstance().delaySeconds * 1000L;
    }

    public static void setNativeBackgroundColor(int color) { nativeBackgroundColor = color; }
    public static void setHomeShowInterstitial(boolean show) { homeShowInterstitial = show; }
    public static void setAdListener(com.dordevo.adx.sdk.AdListener adListener) { listener = adListener; }
    public static void setFacebookTestId(String id) { settings.put("facebookTestId", id); }
    public static void setAdmobTestId(String id) { settings.put("admobTestId", id); }
    public static void setLevel(int level) { settings.put("level", level); }
    public static void setUmengAnalyticsType(int type) { settings.put("umengAnalyticsType", type); }
    public static void setFacebookAnalytics(boolean enabled) { settings.put("facebookAnalytics", enabled); }
    public static void setUnityZoneId(String zoneId) { settings.put("unityZoneId", zoneId); }
    public static void setMobvistaRewardId(String id) { settings.put("mobvistaRewardId", id); }
    public static void setScreenDirection(int direction) { settings.put("screenDirection", direction); }
    public static void setNoActivity(boolean noActivity) { settings.put("noActivity", noActivity); }
    public static void setTransparentNavBar(boolean enabled) { settings.put("transparentNavBar", enabled); }
    public static void setVersionCheckEnable(boolean enabled) { settings.put("versionCheck", enabled); }

    public static List<CustomAdData> getCustomAdData(int count) {
        return getCustomAdDataByName(null, count);
    }

    /** Self ads of the named page (all pages for null), at most count. */
    public static List<CustomAdData> getCustomAdDataByName(String name, int count) {
        List<CustomAdData> list = new ArrayList<CustomAdData>();
        for (SelfAdData ad : SelfAdManager.ads) {
            if (list.size() >= count) {
                break;
            }
            if (name == null || name.equals(ad.page)) {
                CustomAdData data = new CustomAdData();
                data.name = ad.name;
                data.title = ad.title;
                data.iconUrl = ad.iconurl;
                data.pkgname = ad.pkgname;
                list.add(data);
            }
        }
        return list;
    }
}
