package core;

import app.ad.AdUtils;

/**
 * One step of the layer's event log (init, versions, requests), posted by AdUtils.postEvent.
 */
public class AdEventTask implements Runnable {
    public final String type;
    public final String state;

    public AdEventTask(String type, String state) {
        this.type = type;
        this.state = state;
    }

    @Override
    public void run() {
        AdUtils.logDebug(type, state);
    }
}
