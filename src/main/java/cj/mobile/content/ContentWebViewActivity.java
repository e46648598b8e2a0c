/*
 * Shows the page from the "url" extra with JavaScript and DOM storage enabled, and exposes a
 * RewardVideoBridge to its scripts under the name "android". A banner for the "adId" slot is
 * loaded below the page. The bridge gets this activity, the WebView and the "rewardId" slot, so
 * the page can ask for a reward video, and ContentAdListener receives the banner's load.
 */
package cj.mobile.content;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import ad.BannerAdManager;

import app.ad.ContentAdListener;
import app.ad.ContentWebViewClient;
import app.ad.RewardVideoBridge;

import cj.mobile.R;

/**
 * 网页内容页（如小游戏）：页面通过 JS 接口 "android" 请求激励视频（RewardVideoBridge），
 * 底部展示一条 Banner。extra："url" 页面地址，"adId" Banner 广告位，"rewardId" 激励视频广告位。
 */
public class ContentWebViewActivity extends Activity {
    public WebView webView;
    public FrameLayout adContainer;
    public BannerAdManager contentAd = new BannerAdManager();
    public RewardVideoBridge bridge;

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cj_activity_web);
        webView = findViewById(R.id.web_view);
        adContainer = findViewById(R.id.fl_ad);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new ContentWebViewClient(this));
        bridge = new RewardVideoBridge(this, webView, getIntent().getStringExtra("rewardId"));
        // An added JavaScript interface appears only from the next page load, so it must be
        // registered before loadUrl.
        webView.addJavascriptInterface(bridge, "android");
        webView.loadUrl(getIntent().getStringExtra("url"));

        // contentAd 和 adContainer 在加载前已就绪，ContentAdListener 在 onLoad 时直接展示
        int width = getResources().getDisplayMetrics().widthPixels;
        // The height is the width divided by 3.4 and truncated, so a 1080 px wide screen asks for
        // a 1080 x 317 banner.
        contentAd.load(this, getIntent().getStringExtra("adId"), width, (int) (width / 3.4), new ContentAdListener(this));
    }

    @Override
    public void onBackPressed() {
        // Back first walks the page's own history and leaves the activity only when there is none
        // left.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
