/*
 * Holds one Ym reward ad request, the reward result fields and a main-thread timeout handler.
 * loadedKeys records, per sdk type, whether the request has settled. The handler reports a timeout
 * only when that key is not yet true, and then marks it true.
 */
package ad.mediation;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import app.text.StringHelper;

import com.wxcjym.YmRewardAd;

import ad.core.AdLoadCallback;
import ad.core.AdReporter;

import java.util.HashMap;
import java.util.Map;

public class YmRewardSlot {
    public AdLoadCallback adCallback;
    public int adType;
    public int adKind;
    public String slotName;
    public String slotTag;
    public String placementId;
    public String requestTag;
    public boolean hasLoaded;
    public Map<String, Boolean> loadedKeys = new HashMap<>();
    public YmRewardAd ymRewardAd;
    // 服务端验证 and the user id and data it reports with
    public boolean verify;
    public String extraId, extraData;
    public boolean closed, completed, errorCalling, containHb;
    // the reward amounts of the result: hongbao when containHb
    public int hongbao, reward;
    public Handler timeoutHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            String sdkType = (String) msg.obj;
            // get is unboxed, so loadedKeys must hold the sdk type before a timeout message
            // arrives, or a NullPointerException is thrown.
            if (loadedKeys.get(sdkType)) {
                return;
            }
            loadedKeys.put(sdkType, Boolean.TRUE);
            StringHelper.saveConcat3("ym-", sdkType, "----timeOut", requestTag);
            // The timeout is reported under slotName, while onError receives the sdk type from the
            // message.
            AdReporter.reportError("ym", sdkType, slotName, "timeOut");
            adCallback.onError("ym", sdkType);
        }
    };
}
