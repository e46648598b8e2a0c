/*
 * Installs a flash game SDK configuration built from the platform id and the extra value that
 * AdSdk.initPlatform passes in, running on the thread that method starts.
 */
package app.flash;

import com.flashgame.xswsdk.XSWManager;
import com.flashgame.xswsdk.XswConfig;

import app.ad.AdUtils;

public class FlashConfigTask implements Runnable {

    public final String configId;
    public final String configKey;

    public FlashConfigTask(FlashInit flashInit, String configId, String configKey) {
        this.configId = configId;
        this.configKey = configKey;
    }

    @Override
    public void run() {
        XswConfig config = new XswConfig(configId, configKey);
        XSWManager.setConfig(config);
        AdUtils.logDebug("init-flash", "task");
    }
}
