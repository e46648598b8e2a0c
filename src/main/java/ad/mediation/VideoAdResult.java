package ad.mediation;

import ad.core.AdHelper;

/**
 * The result of a rewarded play. As text it is the hash of the slot and the sign key, the value
 * the other networks hand to VideoAdListener.onResult.
 */
public class VideoAdResult {
    public final String source;
    public String platform;
    public boolean hb;
    public int reward;

    public VideoAdResult(String source) {
        this.source = source;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setHb(boolean hb) {
        this.hb = hb;
    }

    public void setReward(int reward) {
        this.reward = reward;
    }

    @Override
    public String toString() {
        return AdHelper.hash(source);
    }
}
