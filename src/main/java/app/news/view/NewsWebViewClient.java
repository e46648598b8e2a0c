/*
 * WebView client for the news details screen that stops pages with SSL errors and keeps followed
 * links inside the same WebView.
 */
package app.news.view;

import android.net.http.SslError;
import android.os.Build;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cj.mobile.content.news.NewsDetailsActivity;

public class NewsWebViewClient extends WebViewClient {

    public NewsWebViewClient(NewsDetailsActivity activity) {
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Cancelling the handler stops loading the page whose certificate failed.
        handler.cancel();
        super.onReceivedSslError(view, handler, error);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        String url;
        // On API 21 and later the URL comes from the request's Uri; otherwise the request's string
        // form is used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            url = request.getUrl().toString();
        } else {
            url = request.toString();
        }
        // Loading the URL here and returning true tells the WebView the navigation is handled, so
        // it stays in this view.
        view.loadUrl(url);
        return true;
    }
}
