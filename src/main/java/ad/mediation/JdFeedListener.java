/*
 * Carries what a JD feed ad listener needs: the parent JdAdManager, the slot and position ids, the
 * app id, the load callback, the context and the app's view action listener, all fixed at
 * construction.
 */
package ad.mediation;

import android.content.Context;

import com.jd.ad.sdk.feed.JADFeedListener;

import ads.callback.ViewActionListener;
import ad.core.AdLoadCallback;

public class JdFeedListener implements JADFeedListener {
    public final JdAdManager parentSession;
    public final AdLoadCallback resultCallback;
    public final ViewActionListener eventListener;
    public final Context context;
    public final String slotId;
    public final String appId;
    public final String posId;

    public JdFeedListener(JdAdManager ps, String ss, String si, AdLoadCallback rc, Context pc, String sa, ViewActionListener le) {
        parentSession = ps;
        slotId = ss;
        posId = si;
        resultCallback = rc;
        context = pc;
        appId = sa;
        eventListener = le;
    }
}
