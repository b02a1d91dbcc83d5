// Stand-in for the JVerification Android SDK (cn.jiguang.verifysdk.api, not served by any registry): only
// the members the app's callers need. One-tap login is not rebuilt: it is a carrier service that
// can't run here, so verification is always reported as unavailable.
package cn.jiguang.verifysdk.api;

import android.content.Context;

public class JVerificationInterface {

    /**
     * Nothing to set up: one-tap login is not rebuilt.
     */
    public static void init(Context context) {
    }

    /**
     * Whether one-tap login can be offered on this device: never here.
     */
    public static boolean checkVerifyEnable(Context context) {
        return false;
    }
}
