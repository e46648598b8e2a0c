/*
 * WebView client that lets the WebView load links starting with "http" itself and passes other URL
 * schemes to an external app.
 */
package app.ad;

import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cj.mobile.content.ContentWebViewActivity;

public class ContentWebViewClient extends WebViewClient {
    public final ContentWebViewActivity activity;
    public ContentWebViewClient(ContentWebViewActivity contentWebViewActivity) {
        this.activity = contentWebViewActivity;
    }

    @Override
    public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
        // The default handling cancels loads with certificate errors
        super.onReceivedSslError(webView, sslErrorHandler, sslError);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        // Non-http links are handed to an external app
        if (!url.startsWith("http")) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                // FLAG_ACTIVITY_NEW_TASK starts the handling app in its own task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                activity.startActivity(intent);
            } catch (Exception e) {
                // When no app can open the scheme, startActivity throws, and the URL is still
                // reported as handled so the WebView does not load it.
                return true;
            }
            return true;
        }
        // Returning false lets the WebView load http and https URLs itself.
        return false;
    }
}
