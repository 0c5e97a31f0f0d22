/*
 * Handles HTML5 video full screen for a TaskWebView. onShowCustomView moves the page's video view
 * into videoLayout and hides nonVideoLayout, and onHideCustomView reverses this. Playback end
 * reaches onHideCustomView by one of two routes: a VideoView's completion callback, or, for
 * players backed by a SurfaceView, an injected script that calls the WebView's
 * "_VideoEnabledWebView" interface. videoContainer, videoViewCallBack and isVideoFullscreen are
 * set together on show and cleared together on hide, and the ToggleCallback hears each change.
 * When the Activity is a WebActivity, hiding restores the orientation and system UI visibility
 * given through the setters.
 */
package com.dordevo.adx.sdk.task.ui.webview;

import android.app.Activity;
import android.media.MediaPlayer;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.dordevo.adx.sdk.task.ui.WebActivity;

import sdk.core.ToggleCallback;

/**
 * 视频chromeClient：处理视频全屏显示,监听视频结束状态
 */
public class TaskWebChromeClient extends WebChromeClient implements MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener,
        MediaPlayer.OnPreparedListener {

    private WebChromeClient.CustomViewCallback videoViewCallBack;
    /**
     * Restored by onHideCustomView; it holds 0 if setOrientation was never called.
     */
    private int orientation;
    /**
     * Restored on the decor view by onHideCustomView; it holds 0 if never set.
     */
    private int systemUiVisibility;
    private FrameLayout videoContainer;
    private boolean isVideoFullscreen;  // Indicates if the video is being displayed using a custom view (typically full-screen)

    /**
     * Shown when the WebView asks for a progress view and hidden once the video is prepared.
     */
    private View loadingView;
    private TaskWebView webView;
    private ViewGroup videoLayout;
    private Activity activity;

    private RelativeLayout nonVideoLayout;
    private ToggleCallback toggledCallBack;

    /**
     * Both layouts are needed: show and hide change their visibility and contents directly.
     */
    public TaskWebChromeClient(Activity activity, TaskWebView webView, View loadingView, ViewGroup videoLayout, RelativeLayout nonVideoLayout) {
        this.webView = webView;
        this.loadingView = loadingView;
        this.videoLayout = videoLayout;
        this.nonVideoLayout = nonVideoLayout;
        this.activity = activity;
    }

    @Override
    public void onCompletion(MediaPlayer mp) { // when video play end
        // The end of playback in a VideoView leaves full screen.
        onHideCustomView();
    }

    @Override // when video play error
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Returning false marks the error as unhandled, so MediaPlayer then calls onCompletion,
        // and an error also leaves full screen.
        return false;
    }

    @Override //when video is prepared
    public void onPrepared(MediaPlayer mp) {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }

    @Override
    public View getVideoLoadingProgressView() {
        // Returns the supplied loading view, made visible, or the platform default when none was
        // given.
        View loadingview;
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
            loadingview = loadingView;
        } else {
            loadingview = super.getVideoLoadingProgressView();
        }
        return loadingview;
    }

    @Override
    public void onShowCustomView(View view, int requestedOrientation, WebChromeClient.CustomViewCallback callback) {
        // The requested orientation is ignored; both overloads share one path.
        onShowCustomView(view, callback);
    }

    @Override
    public void onShowCustomView(View view, final WebChromeClient.CustomViewCallback callback) {
        try {
            if (view instanceof FrameLayout) {
                // A video wants to be shown
                final FrameLayout frameLayout = (FrameLayout) view;
                // The focused child is read before the frame is moved and tells a VideoView from a
                // SurfaceView.
                View focuschild = frameLayout.getFocusedChild();
                // A second show request while a video is already up leaves full screen instead,
                // and the early return also skips super.onShowCustomView.
                if (videoContainer != null) {
                    onHideCustomView();
                    return;
                }
                // Save video related variables
                this.isVideoFullscreen = true;
                this.videoContainer = frameLayout;
                this.videoViewCallBack = callback;
                // Add the video container to the layout, show the container and set the listeners
                videoLayout.setVisibility(View.VISIBLE);
                nonVideoLayout.setVisibility(View.INVISIBLE);
                videoLayout.addView(videoContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

                // A VideoView gets this class as its prepared, error and completion listener. A
                // SurfaceView gets the 'ended' script instead, and only when JavaScript is
                // enabled.
                boolean isVideo = false;
                if (focuschild instanceof VideoView) {
                    VideoView videoView = (VideoView) focuschild;
                    videoView.setOnPreparedListener(this);
                    videoView.setOnErrorListener(this);
                    videoView.setOnCompletionListener(this);
                    isVideo = true;
                }
                if (webView != null && focuschild instanceof SurfaceView && !isVideo) {
                    boolean javaScriptEnabled = webView.getSettings().getJavaScriptEnabled();
                    String js = getJs();
                    if (javaScriptEnabled) {
                        // A javascript: URL runs the script in the page; TaskWebView.loadUrl
                        // registers the "_VideoEnabledWebView" interface before loading.
                        webView.loadUrl(js);
                    }
                }
                // Notify full-screen change
                if (toggledCallBack != null) {
                    toggledCallBack.onToggle(true);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onShowCustomView(view, callback);
    }

    @Override
    public void onHideCustomView() {
        try {
            // Outside full screen only the superclass runs, which also makes repeated calls
            // harmless.
            if (isVideoFullscreen) {
                if (activity != null && activity instanceof WebActivity) {
                    // The video is also removed from the decor view, and orientation and UI
                    // visibility are restored, only for a WebActivity.
                    FrameLayout decor = (FrameLayout) activity.getWindow().getDecorView();
                    decor.removeView(videoContainer);
                    activity.setRequestedOrientation(orientation);
                    activity.getWindow().getDecorView().setSystemUiVisibility(systemUiVisibility);
                }
                videoLayout.setVisibility(View.INVISIBLE);
                videoLayout.removeView(videoContainer);
                nonVideoLayout.setVisibility(View.VISIBLE);
                videoContainer = null;
                // onCustomViewHidden is called only when the callback's class name contains
                // ".chromium."; other callback classes are not notified.
                if (videoViewCallBack != null && videoViewCallBack.getClass().getName().contains(".chromium.")) {
                    videoViewCallBack.onCustomViewHidden();
                }
                videoContainer = null;
                videoViewCallBack = null;
                // Reset video related variables
                isVideoFullscreen = false;
                // Notify full-screen change
                if (toggledCallBack != null) {
                    toggledCallBack.onToggle(false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onHideCustomView();
    }

    /**
     * This handles back events, returning whether the event was processed (the video was in fullscreen mode).
     *
     * @return A boolean indicating if the back event was proccessed.
     */
    public boolean onBackPressed() {
        // Returns true only when the back press was used to leave full screen.
        boolean result = false;
        if (isVideoFullscreen) {
            onHideCustomView();
            result = true;
        }
        return result;
    }

    /**
     * Builds the script that notifies the app when the page's html5 video ends.
     */
    private String getJs() {
        // Each call attaches the 'ended' listener only to the first video element, and only when
        // it differs from the element kept in _ytrp_html5_video_last, so repeated injection does
        // not stack listeners. On 'ended' it calls notifyVideoEnd, which TaskWebView posts to the
        // main thread to run onHideCustomView.
        String js = "javascript:";
        js += "var _ytrp_html5_video_last;";
        js += "var _ytrp_html5_video = document.getElementsByTagName('video')[0];";
        js += "if (_ytrp_html5_video != undefined && _ytrp_html5_video != _ytrp_html5_video_last) {";
        {
            js += "_ytrp_html5_video_last = _ytrp_html5_video;";
            js += "function _ytrp_html5_video_ended() {";
            {
                js += "_VideoEnabledWebView.notifyVideoEnd();"; // Must match Javascript interface name and method of TaskWebView
            }
            js += "}";
            js += "_ytrp_html5_video.addEventListener('ended', _ytrp_html5_video_ended);";
        }
        js += "}";
        return js;
    }

    /**
     * Notified with true on entering full screen and false on leaving it.
     */
    public void setToggledCallBack(ToggleCallback callBack) {
        this.toggledCallBack = callBack;
    }

    /**
     * Stores the orientation that onHideCustomView restores.
     */
    public void setOrientation(int requestedOrientation) {
        orientation = requestedOrientation;
    }

    /**
     * Stores the system UI flags that onHideCustomView restores.
     */
    public void setSystemUiVisibility(int systemUiVisibility) {
        this.systemUiVisibility = systemUiVisibility;
    }

    public boolean isVideoFullscreen() {
        return isVideoFullscreen;
    }
}
