/*
 * Shows the page from the "url" extra in a WebView with JavaScript enabled and NewsWebViewClient
 * set on it. It also requests a banner for the "adId" slot, and NewsAdListener handles that
 * banner's load.
 */
package cj.mobile.content.news;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import ad.BannerAdManager;

import app.news.view.NewsAdListener;
import app.news.view.NewsWebViewClient;

import cj.mobile.R;

/**
 * 新闻详情页：WebView 打开新闻链接，底部展示一条 Banner。需要 "url" 和 "adId" 两个 extra。
 */
public class NewsDetailsActivity extends Activity {
    public WebView webView;
    public FrameLayout adContainer;
    /**
     * Created with the activity, so it already exists when load is called in onCreate.
     */
    public BannerAdManager adLoader = new BannerAdManager();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cj_activity_web);
        webView = findViewById(R.id.web_view);
        adContainer = findViewById(R.id.fl_ad);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new NewsWebViewClient(this));
        webView.loadUrl(getIntent().getStringExtra("url"));

        // Banner 按 3.4:1 的比例请求，加载完成后 NewsAdListener 把它放进 adContainer
        int width = getResources().getDisplayMetrics().widthPixels;
        // The height is the width divided by 3.4 and truncated to an int, so a 720 px screen asks
        // for 720 x 211.
        adLoader.load(this, getIntent().getStringExtra("adId"), width, (int) (width / 3.4), new NewsAdListener(this));
    }

    @Override
    public void onBackPressed() {
        // 网页内跳转过的先逐级返回
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
