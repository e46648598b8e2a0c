// Stand-in for the GDT (Tencent Youlianghui) ad SDK: no ad service, it answers with a placeholder ad (stubs.ads.AdStandIn).
package com.qq.e.ads.nativ;

import android.content.Context;
import android.widget.FrameLayout;

import stubs.ads.AdStandIn;

/** render() fills it with a placeholder; exposure when on screen, "×" closes. eCPM: the fixed AdStandIn.GDT_ECPM. */
public class NativeExpressADView extends FrameLayout {
    private final String posId;
    private final NativeExpressAD.NativeExpressADListener listener;

    NativeExpressADView(Context context, String posId, NativeExpressAD.NativeExpressADListener listener) {
        super(context);
        this.posId = posId;
        this.listener = listener;
    }

    public void render() {
        AdStandIn.post(() -> {
            removeAllViews();
            addView(new AdStandIn.Placeholder(getContext(), "GDT", posId, new AdStandIn.Events() {
                @Override
                public void shown() {
                    listener.onADExposure(NativeExpressADView.this);
                }

                @Override
                public void clicked() {
                    listener.onADClicked(NativeExpressADView.this);
                }

                @Override
                public void closed() {
                    listener.onADClosed(NativeExpressADView.this);
                }
            }));
            listener.onRenderSuccess(this);
        });
    }

    public int getECPM() {
        return AdStandIn.GDT_ECPM;
    }

    public void destroy() {
        removeAllViews();
    }
}
