/*
 * An in-app browser that loads a URL into a DetailWebView under a title bar with back, close and
 * optional share buttons. buildIntent and open put the url, title and SHARE_ENABLE extras, and
 * initData reads them back through RouterUtil; without a url, initData returns false. setupViews
 * builds the web view and registers JSBridge under the name "Bridge", so page scripts can go back,
 * close the page or open the share dialog. onDestroy detaches and destroys the view.
 */
package com.telrono.caipudaquan.activities.system;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Keep;

import com.synenor.component.internal.AdCompatDelegate;
import com.telrono.caipudaquan.Constants;
import com.telrono.caipudaquan.R;
import com.telrono.caipudaquan.activities.BaseActivity;
import com.telrono.caipudaquan.ui.DetailWebView;
import com.telrono.caipudaquan.ui.ShareDialog;
import com.telrono.caipudaquan.utils.ShareHelper;
import com.telrono.core.toolbox.RLog;
import com.telrono.core.toolbox.RouterUtil;
import com.telrono.core.toolbox.WeakHandler;

import java.lang.ref.WeakReference;

public class WebActivity extends BaseActivity implements View.OnClickListener, Constants.Key {

    private String title;
    private String url;
    /**
     * The page URL at which back was last pressed; onBackPressed uses it to detect a back step
     * that did not leave the page.
     */
    private String lastBackUrl;
    private DetailWebView webView;
    /**
     * Comes from SHARE_ENABLE, with true as the default; it controls both the share button and
     * share.
     */
    private boolean shareEnable;

    /**
     * Created on the first share and reused for later ones.
     */
    ShareDialog shareDialog;

    /**
     * Sharing is enabled by default.
     */
    public static Intent buildIntent(Intent intent, CharSequence title, String url) {
        return buildIntent(intent, title, url, true);
    }

    public static Intent buildIntent(Intent intent, CharSequence title, String url, boolean shareEnable) {
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("SHARE_ENABLE", shareEnable);
        return intent;
    }

    public static void open(Context context, CharSequence title, String url, boolean shareEnable) {
        Intent intent = new Intent(context, WebActivity.class);
        intent = buildIntent(intent, title, url, shareEnable);
        context.startActivity(intent);
    }

    @Override
    protected boolean initData(Bundle savedInstanceState, Uri schemeUri) {
        RouterUtil.Router router = RouterUtil.in(savedInstanceState, schemeUri);
        // The title falls back to a fixed default string, and the url to null, which initData then
        // rejects.
        title = router.key("title").findStr("正文");
        url = router.key("url").findStr(null);
        shareEnable = router.key("SHARE_ENABLE").findBoolean(true);
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        return true;
    }

    @Override
    public void onBackPressed() {
        // Steps back through web history. If back is pressed on the page that the last back step
        // started from, the activity closes instead. For example, if going back from B redirects
        // to B again, the second press sees lastBackUrl equal to B and falls through to super.
        if (webView.canGoBack()) {
            final String url = webView.getUrl();
            if (lastBackUrl == null || !lastBackUrl.equals(url)) {
                webView.goBack();
                lastBackUrl = url;
                return;
            }
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.close_button) {
            finish();
        } else if (id == R.id.back_button) {
            onBackPressed();
        } else if (id == R.id.right_button) {
            // Hands sharing to the DetailWebView's callShare.
            webView.callShare();
        }
    }

    @Override
    protected void onDestroy() {
        // Detaches the view from its container before destroying it, and nulls the field so this
        // cleanup runs once.
        if (webView != null) {
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored under the same keys that initData looks up, so the url and title can be restored
        // after the activity is recreated.
        outState.putString("url", url);
        outState.putCharSequence("title", title);
    }

    @Override
    protected void prepareCreate(Bundle savedInstanceState) {
        super.prepareCreate(savedInstanceState);
    }

    private void share(
            final String title,
            final String imageUrl,
            final String summary,
            final String url) {
        // When sharing is disabled, share requests from the page are ignored.
        if (!shareEnable) return;
        if (this.shareDialog == null) {
            shareDialog = new ShareDialog(this, getLifecycle(), getDecorView());
        }
        shareDialog.set(new ShareHelper.ShareParams() {
            @Override
            public String getShareTitle() {
                return title;
            }

            @Override
            public String getIconUrl() {
                return imageUrl;
            }

            @Override
            public String getShareUrl() {
                return url;
            }

            @Override
            public String getShareSummary() {
                // An empty summary falls back to the title.
                return TextUtils.isEmpty(summary) ? title : summary;
            }
        });
        shareDialog.show();
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_web);
        findViewById(R.id.back_button).setOnClickListener(this);
        findViewById(R.id.close_button).setOnClickListener(this);
        TextView titleNav = findViewById(R.id.title_nav);
        titleNav.setText(title);
        ImageButton shareView = findViewById(R.id.right_button);
        shareView.setImageResource(R.drawable.ic_share);
        shareView.setOnClickListener(this);
        // Hidden entirely when sharing is disabled.
        shareView.setVisibility(shareEnable ? View.VISIBLE : View.GONE);

        final ViewGroup webContainer = findViewById(R.id.web_container);
        // The web view's context is the result of AdCompatDelegate.create(this), not the bare
        // activity.
        webView = new DetailWebView(AdCompatDelegate.create(this));

        webView.setProgressbar(findViewById(R.id.progress_bar));
        // Scripts reach the methods below through the global name Bridge.
        webView.addJavascriptInterface(new JSBridge(this), "Bridge");
        webContainer.addView(webView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT
        ));
        webView.loadUrl(url);
    }

    /**
     * Holds the activity weakly so that the web page's reference to the bridge cannot keep a
     * closed activity alive. WebView calls these methods on a background thread, so each UI action
     * is moved to the main looper first.
     */
    @Keep
    public final static class JSBridge {

        private final WeakReference<WebActivity> weakReference;
        private WeakHandler handler = new WeakHandler(Looper.getMainLooper());

        public JSBridge(WebActivity webActivity) {
            weakReference = new WeakReference<>(webActivity);
        }

        @JavascriptInterface
        @Keep
        public String userinfo() {
            // Returns a fixed string on every call, regardless of user.
            return "0,,";
        }

        @JavascriptInterface
        @Keep
        public void back() {
            RLog.e("goBack");
            final WebActivity weakly = weakReference.get();
            if (weakly != null) {
                // Off the main thread, back reposts itself through the main-looper handler, and
                // the repost checks the weak reference again before acting.
                if (Looper.myLooper() != Looper.getMainLooper()) {
                    handler.post(() -> back());
                } else {
                    weakly.onBackPressed();
                }
            }
        }

        @JavascriptInterface
        @Keep
        public void finish() {
            RLog.e("finish");
            final WebActivity weakly = weakReference.get();
            if (weakly != null) {
                if (Looper.myLooper() != Looper.getMainLooper()) {
                    handler.post(() -> finish());
                } else {
                    weakly.finish();
                }
            }
        }

        @JavascriptInterface
        @Keep
        public void share(String title, String imageUrl, String summary,
                          String url) {
            // Always posts, so the dialog is built on the main thread; the activity is looked up
            // only when the post runs, in case it has been closed by then.
            handler.post(() -> {
                final WebActivity weakly = weakReference.get();
                if (weakly != null) {
                    weakly.share(title, imageUrl, summary, url);
                }
            });
        }


    }

}
