/*
 * Stand-in for ShareSDK (cn.sharesdk), which is not served: the error a QQ share reports when no QQ
 * client is installed.
 */
package cn.sharesdk.tencent.qq.utils;

public class QQClientNotExistException extends Exception {
}
