/*
 * Places one shared icon ad view over an activity's content. onCreate adds a transparent full-size
 * layer to each activity's decor view, keyed by the activity's hash code, and onDestroy removes
 * it. showIcon needs that layer, so onCreate must run for the activity first. The singleton keeps
 * a single IconAdView, detaches it from wherever it sits and adds it to the current activity's
 * layer; hideIcon only detaches it.
 */
package com.dordevo.adx.sdk.adboost;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.util.HashMap;
import java.util.Map;

import sdk.core.AdConstants;
import sdk.core.AdListener;
import sdk.core.IconAdListener;
import sdk.core.IconManagerAdListener;
import sdk.core.LogUtil;
import sdk.core.SdkContext;

public final class IconManager {

    /**
     * Listener from the latest showIcon call; the wrapper from createListener holds this manager,
     * not the listener itself.
     */
    public IconAdListener adListener;

    private IconAdView adIcon;

    private static IconManager manager = new IconManager();
    /**
     * This static map keeps each layer referenced until onDestroy removes its entry.
     */
    private static Map<Integer, RelativeLayout> iconLayoutMap = new HashMap<>();

    public static IconManager getInstance() {
        return manager;
    }

    public static void onCreate(Activity activity) {
        int key = activity.hashCode();
        // A second onCreate for the same activity reuses the existing layer instead of stacking
        // another.
        if(!iconLayoutMap.containsKey(key)){
            RelativeLayout iconLayout = new RelativeLayout(activity);
            iconLayout.setBackgroundColor(Color.TRANSPARENT);
            iconLayout.setGravity(Gravity.BOTTOM);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            ViewGroup dView = (ViewGroup)activity.getWindow().getDecorView();
            dView.addView(iconLayout, layoutParams);

            iconLayoutMap.put(key, iconLayout);
        }
    }

    public static void onDestroy(Activity activity) {
        int key = activity.hashCode();
        if(iconLayoutMap.containsKey(key)) {
            RelativeLayout iconLayout = iconLayoutMap.get(key);
            iconLayout.removeAllViews();
            // Skips the removal when the layer is no longer attached to a parent.
            if(iconLayout.getParent() != null) {
                ((ViewGroup)iconLayout.getParent()).removeView(iconLayout);
            }
            iconLayoutMap.remove(key);
        }
    }

    /**
     * 显示Icon
     */
    public void showIcon(Activity activity, int width, int height, int x, int y, IconAdListener listener) {
        try {
            LogUtil.event(AdConstants.platform, AdConstants.iconId, null, "showIcon");
            adListener = listener;
            if (activity != null) {
                if (adIcon == null) {
                    // Built on the shared SdkContext.context rather than the activity, so the same
                    // view can move between activities.
                    adIcon = new IconAdView(SdkContext.context);
                    adIcon.setAdListener(createListener());
                }
                adIcon.loadAd();
                // Yields null if onCreate never ran for this activity; addView then throws, and
                // the catch only logs it.
                RelativeLayout iconLayout = iconLayoutMap.get(activity.hashCode());
                // A view can have only one parent, and addView would otherwise throw, so the icon
                // is detached from any earlier layer first.
                clearIcon();
                iconLayout.addView(adIcon);
                adIcon.showAd(width, height, x, y);
            }
        } catch (Exception e) {
            LogUtil.error("showIcon e", e);
        }
    }

    /**
     * 对监听进行包装,方便处理其它逻辑
     */
    private AdListener createListener() {
        return new IconManagerAdListener(this);
    }

    /**
     * 关闭Icon
     */
    public void hideIcon() {
        clearIcon();
    }

    private void clearIcon() {
        if(adIcon != null && adIcon.getParent() != null) {
            ViewGroup vg = (ViewGroup)adIcon.getParent();
            if(vg != null){
                vg.removeView(adIcon);
            }
        }
    }

    public boolean hasIcon(){
        boolean hasIcon;
        try {
            // Any exception from the adapter check counts as having no icon.
            hasIcon = IconAdView.hasIcon();
        }catch (Exception ex) {
            LogUtil.error("hasIcon error", ex);
            hasIcon = false;
        }
        return hasIcon;
    }
}
