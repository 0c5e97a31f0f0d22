/*
 * A RelativeLayout that shows a task banner as a web page and reports banner show and close
 * statistics when it is attached to or detached from a window. The four-argument constructor sizes
 * the view from bannerStyle, inflates the web layout and loads that style's banner URL unless
 * TaskManager is busy. The inflated view becomes a child only when addBannerView is called. While
 * a native or interstitial is flagged as showing, attach and detach skip statistics, but the
 * listener's onShow and onClose still fire each time.
 */
package com.dordevo.adx.sdk.task.ui.webview;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.dordevo.adx.sdk.R;
import com.dordevo.adx.sdk.task.TaskViewListener;

import y.b.DisplayUtil;
import y.b.LogUtil;
import y.b.SdkContext;
import y.b.StatisticsReporter;
import y.b.TaskBannerBinder;
import y.b.TaskConfig;
import y.b.TaskFlags;
import y.b.TaskInfo;
import y.b.TaskManager;
import y.b.TaskSettings;
import y.b.TaskStore;

public class TaskBannerWebView extends RelativeLayout {

    private final String TAG = "TaskBannerWebView";

    /**
     * Stays null if inflation threw a NullPointerException, and then addBannerView adds nothing.
     */
    private View showView;
    private TaskViewListener mListener;
    /**
     * Null when the view is built with the one-argument constructor, so both window callbacks skip
     * statistics.
     */
    private TaskInfo mTask;

    public TaskBannerWebView(Activity context, TaskInfo task, int bannerStyle, TaskViewListener listener) {
        super(context);
        mTask = task;
        mListener = listener;

        initViewSize(context, bannerStyle);
        initViewComponent(context, bannerStyle);
    }

    /**
     * Does no sizing, inflation or loading, and leaves the listener null.
     */
    public TaskBannerWebView(Context context) {
        super(context);
    }

    /**
     * Style 0 is treated as 2. Style 2 gives 320x50 dp converted to px. Style 1 gives width -1,
     * which is MATCH_PARENT, and a height equal to the screen width. Any other style gives
     * MATCH_PARENT by 50 raw pixels.
     */
    private void initViewSize(Context context, int bannerStyle) {
        int width = -1;
        int height = 50;
        if (bannerStyle == 0) {
            bannerStyle = 2;
        }
        switch (bannerStyle) {
            case 1:
                height = TaskConfig.getScreenWidth(context);
                break;
            case 2:
                height = DisplayUtil.dp2px(context, 50);
                width = DisplayUtil.dp2px(context, 320);
                break;
            default:
                break;
        }
        LogUtil.d("task " + TAG + " width:" + width + " height:" + height + " bannerStyle:" + bannerStyle);
        ViewGroup.LayoutParams layout = new ViewGroup.LayoutParams(width, height);
        setLayoutParams(layout);
    }

    /**
     * bannerStyle arrives unchanged here because initViewSize only changed its own copy. Example:
     * style 0 is sized as the 320x50 dp banner but requests getBannerUrl("").
     */
    private void initViewComponent(final Activity context, int bannerStyle) {
        try {
            showView = initContainerView();
            if (showView != null) {
                WebView webView = (WebView) showView.findViewById(R.id.dordevo_task_right_angle_web);
                String style = "";
                switch (bannerStyle) {
                    case 1:
                        style = "smartBanner";
                        break;
                    case 2:
                        style = "banner";
                        break;
                    default:
                        break;
                }
                String url = TaskConfig.getBannerUrl(style);
                TaskBannerBinder.getInstance().bindBannerView(context, webView, null, TaskBannerWebView.this);
                // Consuming ACTION_MOVE keeps drags from reaching the web view, while taps and
                // other events return false and reach it as usual.
                webView.setOnTouchListener(new OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (event.getAction() == MotionEvent.ACTION_MOVE) {
                            return true;
                        }
                        return false;
                    }
                });
                // When TaskManager is busy, no URL is loaded and the web view stays blank.
                if (!TaskManager.getInstance().isBusy()) {
                    webView.loadUrl(url);
                }
                setClickable(true);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    public void addBannerView() {
        if (showView != null) {
            addView(showView);
        }
    }

    /**
     * Inflates with the SDK-wide context rather than the activity. With no parent, the layout
     * params are set here to MATCH_PARENT in both directions.
     */
    private View initContainerView() {
        try {
            int layout = R.layout.dordevo_task_right_angle_web;
            LayoutInflater layoutInflater = (LayoutInflater) SdkContext.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = layoutInflater.inflate(layout, null);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            view.setLayoutParams(layoutParams);
            return view;
        } catch (NullPointerException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        if (mTask != null) {
            boolean isNativeShow = TaskFlags.isNativeShowing();
            boolean isInterstitialShow = TaskFlags.isInterstitialShowing();
            LogUtil.d(TAG + " native is show:" + isNativeShow + " interstitial show:" + isInterstitialShow);
            if (isNativeShow || isInterstitialShow) {
            } else {
                boolean isShowFirst = TaskFlags.isShowFirst();
                LogUtil.d(TAG + " show task banner " + "taskId:" + mTask.getId() + " showFirst:" + isShowFirst);
                // Only while showFirst is set does attaching store this task as the banner task,
                // clear bannerClosed and report a show.
                if (isShowFirst) {
                    TaskFlags.setBannerTask(mTask);
                    TaskSettings.bannerClosed = false;
                    LogUtil.d(TAG + " statistical banner show,taskId:" + mTask.getId());
                    StatisticsReporter.reportBannerShow(mTask, mTask.getEnterType());
                }
            }
        }
        if (mListener != null) {
            mListener.onShow();
        }
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mTask != null) {
            boolean isNativeShow = TaskFlags.isNativeShowing();
            boolean isInterstitialShow = TaskFlags.isInterstitialShowing();
            LogUtil.d(TAG + " native is show:" + isNativeShow + " interstitial show:" + isInterstitialShow);
            if (isNativeShow || isInterstitialShow) {
            } else {
                // showFirst is read before it may be cleared, so with bannerShowOnce this detach
                // still reports a close, but later banners no longer report a show or close.
                boolean isShowFirst = TaskFlags.isShowFirst();
                if (TaskSettings.bannerShowOnce) {
                    TaskFlags.setShowFirst(false);
                }
                LogUtil.d(TAG + " remove task banner, showFirst:" + isShowFirst);

                // A close is reported only when a banner task was stored, showFirst was set, the
                // stored record exists and it is not complete.
                TaskInfo task = TaskFlags.getBannerTask();
                if (task != null && isShowFirst) {
                    TaskSettings.bannerClosed = true;
                    TaskInfo dbTask = TaskStore.getInstance().getTaskById(task.getId());
                    boolean isComplete = TaskManager.getInstance().checkComplete(dbTask);
                    if (null != dbTask && !isComplete) {
                        LogUtil.d(TAG + " statistical banner close,taskId:" + dbTask.getId() + " complete:" + isComplete);
                        StatisticsReporter.reportBannerClose(task);
                    }
                }
            }
        }
        // The listener is told after the statistics, whatever the flags were.
        if (mListener != null) {
            mListener.onClose();
        }
        super.onDetachedFromWindow();
    }

}
