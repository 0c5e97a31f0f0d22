/*
 * Shows a task as a dialog whose content is a WebView that loads a template page chosen from the
 * style string given at construction. onCreate inflates the layout and calls initViewComponent,
 * which picks the template, sizes the centred container for the style and orientation, sets the
 * close icon, configures the WebView and loads the URL. Attaching and detaching toggle the shared
 * interstitial-showing flag in TaskFlags and notify the view listener. Detaching also reports a
 * close statistic and may refresh tasks, unless the execute flag was set. A tap on close is only
 * forwarded to the click listener; nothing here dismisses the dialog.
 */
package com.dordevo.adx.sdk.task.ui.webview;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dordevo.adx.sdk.R;
import com.dordevo.adx.sdk.task.TaskViewListener;
import com.dordevo.adx.sdk.task.jsmodule.OfferModule;

import sdk.core.LogUtil;
import sdk.core.SizeUtil;
import sdk.core.StatisticsReporter;
import sdk.core.TaskClickListener;
import sdk.core.TaskFlags;
import sdk.core.TaskInfo;
import sdk.core.TaskManager;
import sdk.core.TaskUtils;
import sdk.core.WebViewHelper;

/**
 * 插屏（对话框）web页面
 */
public class TaskInterstitialWebView extends Dialog implements View.OnClickListener {
    private final String TAG = "TaskInterstitialWebView";
    private TaskInfo mTask;
    private WebView webView;
    private Activity mContext;
    private FrameLayout container;
    /**
     * One key drives two switches: choiceTemplateName picks the page, and initWebViewContainerSize
     * picks the size and close icon. An empty or unrecognised value gives a null template and
     * leaves the layout's own size and icon untouched.
     */
    private String mInterstitialStyle;  //底部判断规则和任务描述展示位置标识

    /**
     * Receives close-button taps from onClick, with false as the third argument.
     */
    private TaskClickListener mListener;
    /**
     * Told onShow from onAttachedToWindow and onClose from onDetachedFromWindow.
     */
    private TaskViewListener mViewListener;

    /**
     * Only this constructor sets the task, activity, listeners and style. Dialogs built with the
     * other constructors keep mTask and mContext null, so initViewComponent returns early and no
     * page is loaded.
     */
    public TaskInterstitialWebView(Activity context, int themeResId, TaskInfo task, TaskClickListener listener, TaskViewListener viewListener, String interstitialStyle) {
        super(context, themeResId);
        this.mTask = task;
        this.mContext = context;
        this.mListener = listener;
        this.mViewListener = viewListener;
        this.mInterstitialStyle = interstitialStyle;
    }

    /**
     * Leaves task and activity null; see the full constructor above.
     */
    public TaskInterstitialWebView(@NonNull Context context) {
        super(context);
    }

    public TaskInterstitialWebView(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    public TaskInterstitialWebView(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dordevo_task_round_corner_web);
        // Touches outside the dialog do not cancel it, so it closes only when code dismisses it.
        this.setCanceledOnTouchOutside(false);
        // Clears and destroys a WebView still held from an earlier onCreate before the field is
        // rebound to the newly inflated one.
        if (webView != null) {
            webView.clearCache(true);
            webView.clearHistory();
            webView.destroy();
        }
        webView = null;
        initViewComponent();
    }

    /**
     * 初始化布局中视图
     */
    private void initViewComponent() {
        try {
            // Returning early leaves the inflated layout blank, with no close listener and no URL
            // loaded.
            if (mContext == null || mTask == null) {
                return;
            }
            //点击区域关闭按钮
            ImageView close = findViewById(R.id.dordevo_task_showlocation_close);
            close.setOnClickListener(this);
            // The template name can be null for an unknown style and is passed on unchanged.
            String url = TaskUtils.getTemplateUrl(choiceTemplateName());
            webView = findViewById(R.id.dordevo_task_show_location_web);
            container = findViewById(R.id.dordevo_task_showlocation_container);
            // Sizing runs before the WebView is set up, and the close view is passed in so each
            // style can pick its icon.
            initWebViewContainerSize(container, close);

            WebViewHelper helper = WebViewHelper.getInstance();
            helper.setupWebView(mContext, webView, close, null);
            webView.setBackgroundColor(Color.TRANSPARENT);
            // Returning true consumes ACTION_MOVE and a null event, so drags never reach the
            // WebView and the page does not scroll; down and up events return false and still
            // reach the page, so taps work.
            webView.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return event == null || event.getAction() == MotionEvent.ACTION_MOVE;
                }
            });

            webView.loadUrl(url);

        } catch (Exception e) {
            // Any failure during setup is only printed; the dialog stays up with whatever was set
            // up before it.
            e.printStackTrace();
        }
    }

    /**
     * Maps a style key to a template name, and two keys share each of the first two templates. For
     * example, "dialogRule" and "interstitialVerRule" both give "interstitial", and "dialogDesc"
     * gives "interstitialDesc". Any other key returns null.
     */
    private String choiceTemplateName() {

        String templateName = null;
        try {
            if (TextUtils.isEmpty(mInterstitialStyle)) {
                return null;
            }
            switch (mInterstitialStyle) {
                case "interstitialVerRule":
                    templateName = "interstitial";
                    break;
                case "interstitialDesc":
                    templateName = "interstitialDesc";
                    break;
                case "dialogDesc":
                    templateName = "interstitialDesc";
                    break;
                case "dialogRule":
                    templateName = "interstitial";
                    break;
                case "interstitialText":
                    templateName = "squareAds";
                    break;
                case "interstitialPhotos":
                    templateName = "interstitialHasResource";
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return templateName;
    }

    /**
     * 初始化WebView容器大小
     */
    private void initWebViewContainerSize(FrameLayout container, ImageView close) {
        // Covers the same six keys as choiceTemplateName. Rule styles use a portrait card with a
        // white close icon in portrait and a black one in landscape. Description styles get a
        // fixed card with the black icon, and photo and text styles get the pad-or-full-screen
        // size with a third icon. mTask.getId() in the logs is reached only after
        // initViewComponent's null check.
        if (!TextUtils.isEmpty(mInterstitialStyle)) {
            switch (mInterstitialStyle) {
                case "interstitialVerRule":
                    LogUtil.log(TAG + " showTaskInterstitial INTERSTITIAL_RULE, taskId:" + mTask.getId() + " interStyle:" + mInterstitialStyle);
                    initRuleDialogSize(container);

                    boolean isPortrait = TaskUtils.isPortrait(getContext());
                    if (isPortrait) {
                        close.setImageResource(R.mipmap.dordevo_task_white_close);
                    } else {
                        close.setImageResource(R.mipmap.dordevo_task_blackclose);
                    }
                    break;

                case "interstitialDesc":
                    LogUtil.log(TAG + " showTaskInterstitial INTERSTITIAL_DESC, taskId:" + mTask.getId() + " interStyle:" + mInterstitialStyle);
                    initDescDialogSize(container);
                    close.setImageResource(R.mipmap.dordevo_task_blackclose);
                    break;

                case "dialogDesc":
                    LogUtil.log(TAG + " showTaskInterstitial DIALOG_DESC, taskId:" + mTask.getId() + " interStyle:" + mInterstitialStyle);
                    initDescDialogSize(container);
                    close.setImageResource(R.mipmap.dordevo_task_blackclose);
                    break;

                case "interstitialPhotos":
                    LogUtil.log(TAG + " showTaskInterstitial photos, taskId:" + mTask.getId() + " interStyle:" + mInterstitialStyle);
                    initIntersPhotoOrTextSize(container);
                    close.setImageResource(R.mipmap.dordevo_task_close);
                    break;

                case "interstitialText":
                    LogUtil.log(TAG + " showTaskInterstitial photos text, taskId:" + mTask.getId() + " interStyle:" + mInterstitialStyle);
                    initIntersPhotoOrTextSize(container);
                    close.setImageResource(R.mipmap.dordevo_task_close);
                    break;

                case "dialogRule":
                    LogUtil.log(TAG + " showTaskInterstitial DIALOG_RULE, taskId:" + mTask.getId() + " interStyle:" + mInterstitialStyle);
                    initRuleDialogSize(container);

                    boolean isDialogPortrait = TaskUtils.isPortrait(getContext());
                    if (isDialogPortrait) {
                        close.setImageResource(R.mipmap.dordevo_task_white_close);
                    } else {
                        close.setImageResource(R.mipmap.dordevo_task_blackclose);
                    }
                    break;

            }
        }
    }

    /**
     * 初始化规则样式布局大小
     */
    private void initRuleDialogSize(FrameLayout container) {
        // 254 by 452 dp is a roughly 9:16 card; landscape swaps the two numbers, so the card is
        // always taller in the direction of the screen's long side.
        int width;
        int height;
        //判断横竖屏
        boolean isPortrait = TaskUtils.isPortrait(mContext);
        if (isPortrait) {
            width = SizeUtil.dp2px(mContext, 254);
            height = SizeUtil.dp2px(mContext, 452);
        } else {
            width = SizeUtil.dp2px(mContext, 452);
            height = SizeUtil.dp2px(mContext, 254);
        }
        initContainerSize(container, width, height);
    }

    /**
     * 初始化描述样式布局大小
     */
    private void initDescDialogSize(FrameLayout container) {
        // Fixed 320 by 250 dp in either orientation.
        int width;
        int height;
        width = SizeUtil.dp2px(mContext, 320);
        height = SizeUtil.dp2px(mContext, 250);

        initContainerSize(container, width, height);
    }

    /**
     * 初始化图片和文字插屏布局大小
     */
    private void initIntersPhotoOrTextSize(FrameLayout container) {
        // -1 equals LayoutParams.MATCH_PARENT, so on devices that are not pads the container fills
        // the dialog. Only pads get a fixed 480 by 854 dp size, swapped in landscape.
        int width = -1;
        int height = -1;
        boolean isPad = OfferModule.isPad(mContext, null);
        if (isPad) {
            boolean isPortrait = TaskUtils.isPortrait(mContext);
            if (isPortrait) {
                width = SizeUtil.dp2px(mContext, 480);
                height = SizeUtil.dp2px(mContext, 854);
            } else {
                width = SizeUtil.dp2px(mContext, 854);
                height = SizeUtil.dp2px(mContext, 480);
            }
        }
        initContainerSize(container, width, height);
    }

    /**
     * 初始化Web布局容器大小
     */
    private void initContainerSize(FrameLayout container, int width, int height) {
        // Replaces the container's layout params with new ones centred by Gravity.CENTER; if this
        // throws, the error is printed and the layout keeps its previous size.
        try {
            LogUtil.log(TAG + " dialog size, width:" + width + " height:" + height + " interstitialStyle:" + mInterstitialStyle);
            FrameLayout.LayoutParams containerLp = new
                    FrameLayout.LayoutParams(width, height);
            containerLp.gravity = Gravity.CENTER;
            container.setLayoutParams(containerLp);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * View移除屏幕时处理关闭统计
     */
    @Override
    public void onDetachedFromWindow() {
        // The execute flag is consumed here. When set, it is reset to false and both the close
        // report and the refresh are skipped for this one detach. When not set, a close is
        // reported, and tasks are refreshed unless TaskFlags asks to skip it. The showing flag is
        // cleared and onClose fires whether or not there is a task.
        super.onDetachedFromWindow();
        try {
            if (mTask != null) {
                boolean executeFlag = TaskFlags.isExecuteFlag();
                LogUtil.log(TAG + " executeFlag:" + executeFlag);
                if (!executeFlag) {
                    if (!TaskFlags.shouldSkipRefreshOnInterstitialClose()) {
                        TaskManager.getInstance().refreshTasks();
                    }
                    StatisticsReporter.reportClose(mTask);
                    LogUtil.log(TAG + " statistical interstitial or dialog web close,taskId:" + mTask.getId());

                } else {
                    TaskFlags.setExecuteFlag(false);
                }
            } else {
                LogUtil.log(TAG + " remove interstitial web");
            }
            TaskFlags.setInterstitialShowing(false);
            if (mViewListener != null) {
                mViewListener.onClose();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * View显示添加到屏幕中
     */
    @Override
    public void onAttachedToWindow() {
        // Marks the interstitial as showing before telling the view listener; no show statistic is
        // sent from here.
        super.onAttachedToWindow();
        try {
            LogUtil.log(TAG + " add interstitial web");
            TaskFlags.setInterstitialShowing(true);
            if (mViewListener != null) {
                mViewListener.onShow();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 关闭按钮点击事件
     */
    @Override
    public void onClick(View v) {
        try {
            // Only the close button's id is handled; the listener decides whether to dismiss.
            if (v != null && v.getId() == R.id.dordevo_task_showlocation_close) {
                if (mListener != null) {
                    mListener.onClick(this, mTask, false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Dialog注册关闭监听器
     */
    @Override
    public void setOnDismissListener(@Nullable OnDismissListener listener) {
        // WebView teardown runs when a dismiss listener is registered, not when the dialog is
        // dismissed. If the container is still null because onCreate has not run, nothing is
        // removed or destroyed, and the listener is still registered.
        if (container != null) {
            container.removeView(webView);
            if (webView != null) {
                LogUtil.log(TAG + " clear webView Cache ");
                webView.clearCache(true);
                webView.clearHistory();
                webView.destroy();
            }
        }
        super.setOnDismissListener(listener);
    }
}
