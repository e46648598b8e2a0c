/*
 * Stand-in for ShareSDK (cn.sharesdk), which is not served: the activity WeChat calls back into.
 * The WeChat messages it would hand on never come here, so both hooks are only there to override.
 */
package cn.sharesdk.wechat.utils;

import android.app.Activity;

public class WechatHandlerActivity extends Activity {

    public void onGetMessageFromWXReq(WXMediaMessage msg) {
    }

    public void onShowMessageFromWXReq(WXMediaMessage msg) {
    }
}
