/*
 * Stand-in for ShareSDK (cn.sharesdk), which is not served: the app-extend content of a WeChat
 * message.
 */
package cn.sharesdk.wechat.utils;

public class WXAppExtendObject {

    public String extInfo;
}
