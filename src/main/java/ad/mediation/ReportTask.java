/*
 * Reports a reward from a background thread after a one-second pause. It signs slot id, posId, the
 * current Unix seconds and the loader's rewardId with StringHelper.digestBuilder.
 */
package ad.mediation;

import app.text.StringHelper;

import ad.core.AdReporter;

public class ReportTask implements Runnable {
  public final RewardAdListener owner;

  public ReportTask(RewardAdListener rewardAdListener) {
    this.owner = rewardAdListener;
  }

  @Override
  public void run() {
    try {
      // An interrupt only cuts the wait short; the report still runs.
      Thread.sleep(1000);
    } catch (InterruptedException ignored) {
    }
    long currentTime = System.currentTimeMillis() / 1000;
    String sign = StringHelper.digestBuilder(new StringBuilder().append(owner.slotId).append(owner.posId).append(currentTime)
        .append(owner.loader.rewardId));
    new AdReporter().reportReward(owner.context, currentTime, owner.slotId, owner.loader.rewardId, owner.loader.extra, owner.posId, sign);
  }
}
