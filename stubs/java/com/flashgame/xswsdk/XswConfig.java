// Stand-in for the flashgame (XSW) SDK: no service; it takes its config and nothing more.
package com.flashgame.xswsdk;

public class XswConfig {
    public XswConfig(String appId, String appKey) {
    }
}
