/*
 * Holds state for a splash ad load, plus a main-thread Handler that turns a delayed message into a
 * single timeout error; msg.obj must carry the slot id.
 */
package ad.mediation;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import com.beizi.fusion.SplashAd;

import ad.core.AdLoadCallback;
import ad.core.AdReporter;
import app.text.StringHelper;

/**
 * beizi 开屏广告，处理加载超时
 **/
public class BeiziSplashLoader {
  public Boolean timedOut;
  public String scene;
  public int price;
  public int discount;
  public AdLoadCallback listener;
  public String logTag;
  public SplashAd splashAd;
  public boolean loaded;
  public boolean bidding;
  public Handler timeoutHandler = new Handler(Looper.getMainLooper()) {
    @Override
    public void handleMessage(@NonNull Message msg) {
      super.handleMessage(msg);
      String slotId = (String) msg.obj;
      // timedOut must be set before a timeout message arrives, and once it is true the error is
      // not reported or sent again.
      if (timedOut) {
        return;
      }
      timedOut = true;
      StringHelper.saveConcat3("as-", slotId, "----timeOut", logTag);
      AdReporter.reportError("as", slotId, scene, "timeOut");
      listener.onError("as", slotId);
    }
  };

}
