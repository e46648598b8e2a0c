// Stand-in for the Alliance (Youtui) ad SDK: no ad service; the load listeners the project registers have no callbacks.
package com.alliance.ssp.ad.api;

public class SAAllianceAdParams {
    String posId;

    public void setPosId(String posId) {
        this.posId = posId;
    }

    public void setImageAcceptedWidth(int width) {
    }

    public void setImageAcceptedHeight(int height) {
    }

    public void setExpressViewAcceptedWidth(float width) {
    }

    public void setExpressViewAcceptedHeight(float height) {
    }

    public void setVideoMuted(boolean muted) {
    }
}
