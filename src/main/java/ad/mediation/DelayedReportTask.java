/*
 * Waits one second, then builds a digest over the session id, city id, a seconds timestamp and the
 * placement id, and sends a reward report signed with it; run() does all of this on whichever
 * thread calls it.
 */
package ad.mediation;

import app.text.StringHelper;
import ad.core.AdReporter;

public class DelayedReportTask implements Runnable {
    public final SupAdEventListener params;

    public DelayedReportTask(SupAdEventListener params) {
        this.params = params;
    }

    @Override
    public void run() {
        try {
            // An interrupt is swallowed, so the report goes out early rather than being skipped.
            Thread.sleep(1000);
        } catch (InterruptedException e) {
        }
        // Whole seconds, e.g. 1234567 ms gives 1234; the same value is both signed and sent.
        long timestamp = System.currentTimeMillis() / 1000;
        String signature = StringHelper.digestBuilder(new StringBuilder()
                .append(params.sessionId)
                .append(params.cityId)
                .append(timestamp)
                .append(params.loader.placementId));

        AdReporter reporter = new AdReporter();
        reporter.reportReward(params.context, timestamp, params.sessionId,
                params.loader.placementId, params.loader.adKey,
                params.cityId, signature);
    }
}
