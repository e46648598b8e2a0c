/*
 * Stand-in for ShareSDK (cn.sharesdk), which is not served: the error a WeChat share reports when no
 * WeChat client is installed.
 */
package cn.sharesdk.wechat.utils;

public class WechatClientNotExistException extends Exception {
}
