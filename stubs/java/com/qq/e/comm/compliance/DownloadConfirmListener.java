// Stand-in for the GDT (Tencent Youlianghui) ad SDK: no ad service, it answers with a placeholder ad (stubs.ads.AdStandIn).
package com.qq.e.comm.compliance;

import android.app.Activity;

/** Asked when a stand-in GDT ad that has this listener is clicked. */
public interface DownloadConfirmListener {
    void onDownloadConfirm(Activity activity, int confirmType, String infoUrl, DownloadConfirmCallBack callBack);
}
