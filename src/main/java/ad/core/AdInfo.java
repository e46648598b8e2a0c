package ad.core;

import java.io.Serializable;

/**
 * One house ad from /ad/mat. It travels to SupplyVideoActivity as the Intent extra "bean".
 */
public class AdInfo implements Serializable {
    public String appPackage; // ap
    public String downloadUrl; // d_url
    private String desc;
    public String title;
    public String uid;
    public String trackUrl; // t_url, the landing page
    /**
     * tp: 0 no action, 1 opens the landing page, 2 downloads the app.
     */
    public int type;
    // the image of a splash or interstitial, the video of a reward
    public String url;
    // ts: seconds before the ad may be skipped
    public int timestamp;

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
