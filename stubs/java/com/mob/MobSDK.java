// Stand-in for MobSDK (com.mob, not served): no Mob service; it keeps the context it is given and the
// user's privacy-policy answer, which it reports back through the callback.
package com.mob;

import android.content.Context;

public class MobSDK {
    private static Context context;
    private static Boolean policyGranted;

    public static void init(Context context) {
        MobSDK.context = context.getApplicationContext();
    }

    /** Records the answer; there is no server to submit it to, so the submission always completes. */
    public static void submitPolicyGrantResult(boolean granted, OperationCallback<Void> callback) {
        policyGranted = granted;
        if (callback != null) {
            callback.onComplete(null);
        }
    }
}
