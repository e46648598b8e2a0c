/*
 * When run, initialises the AiClk ad SDK with a QMConfig whose custom control supplies device
 * identifiers from AdConfig and allows app-list collection only outside privacy mode. It then
 * posts an "init-qm" event that carries the SDK version.
 */
package ad.mediation;

import android.content.Context;

import com.hailiang.advlib.api.AiClkAdManager;
import com.hailiang.advlib.core.QMConfig;
import com.hailiang.advlib.core.QMCustomControl;

import ad.core.AdConfig;
import app.ad.AdUtils;

public class QmInitTask implements Runnable {
    public final Context appContext;

    public QmInitTask(AdSession session, Context context) {
        this.appContext = context;
    }

    @Override
    public void run() {
        QMConfig config = new QMConfig.Builder()
                .customControl(new QMCustomControl() {
                    //设备标识符，未缓存时读取保存的imei
                    @Override
                    public String getDevImei() {
                        // The IMEI is read from stored data and cached in AdConfig.deviceImei.
                        // Later calls reuse it unless it is still null or empty.
                        if(AdConfig.deviceImei ==null || AdConfig.deviceImei.equals("")) {
                            AdConfig.deviceImei= AdUtils.getString2(appContext, "imei");
                        }
                        return AdConfig.deviceImei;
                    }

                    //设备标识符oaid
                    @Override
                    public String getOaid(){

                        return AdConfig.getOaid(appContext);
                    }

                    //是否允许SDK采集app安装列表信息
                    @Override
                    public boolean isCanUseAppList() {

                        // Privacy mode turns app-list collection off.
                        return !AdConfig.privacyMode;
                    }
                })
                .build(appContext);

        AiClkAdManager.getInstance().init(config);
        AdUtils.postEvent("init-qm", "version-"+AiClkAdManager.getSdkVersion());
    }
}
