/*
 * Stand-in for ShareSDK (cn.sharesdk), which is not served: what a platform knows of its signed-in
 * account; empty while nobody has signed in.
 */
package cn.sharesdk.framework;

public class PlatformDb {

    String userId;
    String userName;
    String userIcon;

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserIcon() {
        return userIcon;
    }
}
