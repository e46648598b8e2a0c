/*
 * Shows detail pages in a WebView built on the application context, with JavaScript, DOM storage,
 * file access, caching and zoom turned on. Page progress drives an optional ProgressBar, which is
 * shown while loading and hidden at 100. Link taps are routed by scheme, SSL errors cancel the
 * load, and downloads are handed to DownloadService. After every page finishes, jQuery and two
 * helper functions are injected; callShare runs the injected share(), which passes page details to
 * a JavaScript object named Bridge. Touch handling can be switched off through
 * setOnTouchEventEnable.
 */
package com.telrono.caipudaquan.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.SafeBrowsingResponse;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.annotation.RequiresApi;

import com.telrono.caipudaquan.services.DownloadService;
import com.telrono.core.toolbox.AppUtil;
import com.telrono.core.toolbox.FileUtil;
import com.telrono.core.toolbox.SchemeUtil;

@SuppressLint("ClickableViewAccessibility")
public class DetailWebView extends WebView {
    /**
     * Loaded once when the class is first used; the whole script text is kept in memory and
     * injected again after every page.
     */
    public static String JQUERY = FileUtil.getFromAssets(AppUtil.getContext().getResources(), "jquery-1.7.1.min.js");
    private ProgressBar mProgressBar;
    /**
     * When false, onTouchEvent returns without calling super, so the page ignores taps and
     * scrolls.
     */
    private boolean onTouchEventEnable = true;

    public DetailWebView(Context context) {
        // Each constructor swaps the given context for the application context, so getContext()
        // later returns that, not an Activity.
        super(context.getApplicationContext());
        init();
    }

    public DetailWebView(Context context, AttributeSet attrs) {
        super(context.getApplicationContext(), attrs);
        init();
    }

    public DetailWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context.getApplicationContext(), attrs, defStyle);
        init();
    }


    @SuppressLint("SetJavaScriptEnabled")
    private void init() {
        // In the layout editor preview no settings or clients are installed.
        if (isInEditMode()) {
            return;
        }
        setHorizontalScrollBarEnabled(false);
        setHorizontalFadingEdgeEnabled(false);

        WebSettings settings = getSettings();
        //设置是否允许webview使用File协议
        settings.setAllowFileAccess(true);
        //允许加载javascript
        settings.setJavaScriptEnabled(true);
        //允许js弹出窗口
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        //允许缩放
        settings.setSupportZoom(true);
        //原网页基础上缩放
        settings.setBuiltInZoomControls(false);
        //隐藏webview缩放按钮
        settings.setDisplayZoomControls(false);

        //使用localStorage则必须打开
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setDomStorageEnabled(true);

        // Together with overview mode below, the page is laid out at its own viewport width and
        // then zoomed out to fit the screen.
        settings.setUseWideViewPort(true);
        //排版适应屏幕
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        //缩放比例 1
        settings.setLoadWithOverviewMode(true);
        //设置是否支持多窗口。如果设置为true，主程序要实现onCreateWindow(WebView, boolean, boolean, Message)，默认false
        settings.setSupportMultipleWindows(false);
        //设置数据库是否开启，默认false。
        settings.setDatabaseEnabled(true);
        //设置保存表单数据
        settings.setSaveFormData(true);
        //设置是否开启应用缓存。默认false。只有当setAppCachePath()被调用之后才会生效
        settings.setAppCacheEnabled(true);
        //通过setAppCachePath(String)来设置的，默认为null；
        settings.setAppCachePath(getContext().getDir("cache", Context.MODE_PRIVATE).getPath());
        //设置采用默认缓存的方式
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);//根据cache-control决定是否从网络上取数据
        //设置render的优先级
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        //设置网络图片可见性
        settings.setBlockNetworkImage(false);
        // The safe browsing setting exists only from API 26, hence the check.
        if (Build.VERSION.SDK_INT >= 26) {
            settings.setSafeBrowsingEnabled(false);
        }

        setWebChromeClient(new WebChromeClient() {

            @Override
            public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize, long totalQuota, WebStorage.QuotaUpdater quotaUpdater) {
                // Grants twice the estimated size, e.g. a 5 MB estimate yields a 10 MB quota.
                quotaUpdater.updateQuota(estimatedSize * 2);
            }

            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                // Allows location for any origin that asks, without remembering the choice
                // (false), so each page asks again.
                callback.invoke(origin, true, false);
                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // At 100 the bar is filled and hidden; any lower value makes it visible again and
                // updates it, so a new load shows it once more.
                if (newProgress == 100) {
                    if (null != mProgressBar) {
                        mProgressBar.setProgress(newProgress);
                        mProgressBar.setVisibility(GONE);
                    }
                } else {
                    if (null != mProgressBar && mProgressBar.getVisibility() != VISIBLE) {
                        mProgressBar.setVisibility(VISIBLE);
                    }
                    if (null != mProgressBar) {
                        mProgressBar.setProgress(newProgress);
                    }
                }
            }

            @Override
            public void onReachedMaxAppCacheSize(long requiredStorage, long quota, WebStorage.QuotaUpdater quotaUpdater) {
                // Grants twice the required storage, e.g. 4 MB required gives an 8 MB quota.
                quotaUpdater.updateQuota(requiredStorage * 2);
            }
        });
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Web links are loaded in this same view instead of leaving to another app.
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    view.loadUrl(url);
                    return true;
                } else {
                    // Result -1 lets the WebView handle the URL itself, 1 marks it handled, and
                    // any other value falls through to loading it here.
                    int openScheme = SchemeUtil.may(getContext(), url);
                    if (openScheme == -1) {
                        return false;
                    } else if (openScheme == 1) {
                        return true;
                    }
                }
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError sslError) {
                // Any certificate problem stops the load instead of proceeding.
                handler.cancel();
            }


            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // jQuery is injected first so the helper functions defined next can be used
                // alongside it on every finished page.
                view.loadUrl("javascript:" + JQUERY);
                // findItem returns the content of the meta tag looked up by name; if none exists
                // and isImg is set, it returns the first img's src; otherwise an empty string.
                view.loadUrl("javascript:function findItem(name,isImg){var item = document.getElementsByTagName('meta')[name];  if(item!= undefined && typeof(item)!='undefined'){return item.content;} else { if(isImg){item = document.getElementsByTagName('img'); if(item!= undefined&& typeof(item)!='undefined' &&item.length>0){ return item[0].src;}}} return '';}");
                // share sends title, image, description and URL to Bridge.share, so the page must
                // expose a Bridge object for sharing to work.
                view.loadUrl("javascript:function share(){ Bridge.share(document.title,findItem('Img',1),findItem('Description',0),document.URL);  return 'ok';}");
            }

            @RequiresApi(api = Build.VERSION_CODES.O_MR1)
            @Override
            public void onSafeBrowsingHit(WebView view, WebResourceRequest request, final int threatType, final SafeBrowsingResponse callback) {
                super.onSafeBrowsingHit(view, request, threatType, callback);
                // On a safe browsing hit the view goes back to safety and sends a report (true).
                callback.backToSafety(true);
            }
        });
        setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // The WebView does not download itself; the URL, MIME type and length go to
                // DownloadService as intent extras.
                Context context = getContext();
                Intent intent = new Intent(context, DownloadService.class);
                intent.putExtra("mimetype", mimetype);
                intent.putExtra("contentLength", contentLength);
                intent.putExtra("url", url);
                context.startService(intent);
            }
        });
    }

    public void callShare() {
        // From API 19, evaluateJavascript runs share() and the returned value is ignored; earlier
        // versions use a javascript: URL.
        if (Build.VERSION.SDK_INT >= 19) {
            evaluateJavascript("share()", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                }
            });
        } else {
            loadUrl("javascript:share()");
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (this.onTouchEventEnable) {
            return super.onTouchEvent(event);
        }
        // Here the field is false, so the event is reported as not handled.
        return onTouchEventEnable;
    }


    public void setOnTouchEventEnable(boolean onTouchEventEnable) {
        this.onTouchEventEnable = onTouchEventEnable;
    }

    public void setProgressbar(ProgressBar progressBar) {
        this.mProgressBar = progressBar;
    }
}
