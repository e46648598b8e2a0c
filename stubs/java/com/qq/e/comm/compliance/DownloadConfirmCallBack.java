// Stand-in for the GDT (Tencent Youlianghui) ad SDK: no ad service, it answers with a placeholder ad (stubs.ads.AdStandIn).
package com.qq.e.comm.compliance;

/** The stand-in serves no app to download, so both answers end there. */
public interface DownloadConfirmCallBack {
    default void onConfirm() {
    }

    default void onCancel() {
    }
}
