/*
 * Two ad helpers share this class. loadImage fetches an image asynchronously on AdReporter's
 * shared client and posts the decoded bitmap to AdConfig.mainHandler. openLink turns an AdInfo's
 * type into an intent and starts it. isValidType reports which types have a click action, and
 * openLink acts on those same two values and does nothing for any other.
 */
package ad.core;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Image and click handling of the house ads.
 */
public class AdUtil {

    /**
     * Downloads the image through AdReporter's client and sets it on the main thread.
     */
    public static void loadImage(Context context, final ImageView imageView, String url) {
        // An empty or null url returns before any request is made, so the view keeps whatever
        // image it already had.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        AdReporter.getClient().newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Decoding runs on the client's callback thread, and the response is closed right
                // after to release it. A body that is not an image decodes to null, and then
                // nothing is posted.
                final Bitmap bitmap = BitmapFactory.decodeStream(response.body().byteStream());
                response.close();
                if (bitmap != null) {
                    // An ImageView may only be changed on the main thread, which is why the bitmap
                    // is posted.
                    AdConfig.mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            imageView.setImageBitmap(bitmap);
                        }
                    });
                }
            }
        });
    }

    // 是否有点击动作
    public static boolean isValidType(int type) {
        // Only 1 and 2 have a click action, which matches the two branches of openLink.
        return type == 1 || type == 2;
    }

    /**
     * Type 1 opens the landing page. Type 2 starts the app when it is installed, and otherwise
     * opens the download link.
     */
    public static void openLink(Context context, AdInfo adInfo) {
        Intent intent = null;
        if (adInfo.type == 2) {
            if (!TextUtils.isEmpty(adInfo.appPackage)) {
                // getLaunchIntentForPackage returns null when the package is not installed or has
                // no launcher activity, and that null sends the flow on to the download link.
                intent = context.getPackageManager().getLaunchIntentForPackage(adInfo.appPackage);
            }
            if (intent == null && !TextUtils.isEmpty(adInfo.downloadUrl)) {
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(adInfo.downloadUrl));
            }
        } else if (adInfo.type == 1 && !TextUtils.isEmpty(adInfo.trackUrl)) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(adInfo.trackUrl));
        }
        if (intent == null) {
            return;
        }
        // The context may not be an Activity, and starting an activity from a non-activity context
        // needs NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // startActivity throws when no app can handle the intent, for example for a url no browser
        // accepts. The exception is only printed, so a click can silently do nothing.
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
