/*
 * Stand-in for ShareSDK (cn.sharesdk), which is not served: a message from WeChat.
 */
package cn.sharesdk.wechat.utils;

public class WXMediaMessage {

    public Object mediaObject;
}
