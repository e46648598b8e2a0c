/*
 * Stand-in for ShareSDK (cn.sharesdk), which is not served: a sign-in platform. The sign-in
 * service is not rebuilt, so no account ever signs in and the platform's PlatformDb stays empty.
 */
package cn.sharesdk.framework;

public abstract class Platform {

    private final PlatformDb db = new PlatformDb();

    public abstract String getName();

    public PlatformDb getDb() {
        return db;
    }
}
