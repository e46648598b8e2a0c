/*
 * Holds load state for an incentive ad, plus a main-thread timeout Handler keyed by slot id. The
 * handler reports a timeout only for a slot whose timeoutFlags entry is still false, then sets it.
 * A slot therefore needs an entry before its timeout message arrives, and its timeout is reported
 * at most once.
 */
package ad.mediation;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import com.jajepay.open.IncentiveAd;

import java.util.HashMap;
import java.util.Map;

import ad.core.AdLoadCallback;
import ad.core.AdReporter;
import app.ad.AdUtils;

/**
 * jj 激励广告，按广告位处理加载超时
 */
public class JajepayAdHolder {

    public String platformName = "jj";

    public String logTag;

    public boolean reported;

    public int priceLevel;

    public int retryCount;

    public String scene;

    public AdLoadCallback listener;

    public String posId;

    public Map<String, Boolean> timeoutFlags = new HashMap<>();

    public IncentiveAd incentiveAd;
    // 服务端验证 and the user id and data it reports with
    public boolean verify;
    public String extraId, extraData;

    public String slotId;

    public Handler timeoutHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // The slot id comes from msg.obj, not from the slotId field.
            String slotId = (String) msg.obj;
            if (timeoutFlags.get(slotId)) {
                return;
            }
            timeoutFlags.put(slotId, true);
            AdUtils.logDebug(logTag, platformName + "-" + slotId + "----timeOut");
            AdReporter.reportError(platformName, slotId, scene, "timeOut");
            listener.onError(platformName, slotId);
        }
    };
}
