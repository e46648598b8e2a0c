package deviceid;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.IBinder;
import android.os.RemoteException;

import app.binder.BinderWaiter;

import openid2.IOpenId;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.TimeUnit;

/**
 * 设备标识提供者: the phone's OpenID service (package com.heytap.openid). getId binds to it and asks for an id
 * of one type ("OUID", ...) for this app, named by its package and signing certificate; it waits for the
 * binder, so it is called off the main thread.
 */
public class IdProvider {

    public static class Holder {
        public static final IdProvider INSTANCE = new IdProvider();
    }

    public static final String SERVICE_PACKAGE = "com.heytap.openid";

    public boolean isSupported(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(SERVICE_PACKAGE, 0);
            return info != null;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * The id, or "" when the service cannot be bound, does not answer within 3 s or fails.
     */
    public synchronized String getId(Context context, String type) {
        BinderWaiter waiter = new BinderWaiter();
        Intent intent = new Intent("action.com.heytap.openid.OPEN_ID_SERVICE");
        intent.setComponent(new ComponentName(SERVICE_PACKAGE, "com.heytap.openid.IdentifyService"));
        if (!context.bindService(intent, waiter, Context.BIND_AUTO_CREATE)) {
            return "";
        }
        try {
            IBinder binder = waiter.bindingQueue.poll(3, TimeUnit.SECONDS);
            if (binder == null) {
                return "";
            }
            String id = IOpenId.OpenIdStub.asInterface(binder).queryOpenId(context.getPackageName(), signature(context), type);
            return id == null ? "" : id;
        } catch (InterruptedException | RemoteException e) {
            return "";
        } finally {
            context.unbindService(waiter);
        }
    }

    /**
     * SHA1 of the app's first signing certificate, in hex; "" without one.
     */
    public String signature(Context context) {
        try {
            Signature[] signatures = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            if (signatures == null || signatures.length == 0) {
                return "";
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA1").digest(signatures[0].toByteArray())) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException e) {
            return "";
        }
    }
}
