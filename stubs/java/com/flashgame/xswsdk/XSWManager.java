// Stand-in for the flashgame (XSW) SDK: no service; it takes its config and nothing more.
package com.flashgame.xswsdk;

public class XSWManager {
    public static void setConfig(XswConfig config) {
    }
}
