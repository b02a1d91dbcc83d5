// Stand-in for the JPush Android SDK (cn.jpush.android.api, not served by any registry): only the members
// this app calls. Push is not rebuilt: there is no push service here, the alias is only kept locally.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    private static final String PREFS_NAME = "jpush";

    /**
     * Nothing to connect to: push is not rebuilt.
     */
    public static void init(Context context) {
    }

    /**
     * Stores the alias (and the request's sequence) in SharedPreferences "jpush" under "alias" and
     * "sequence".
     */
    public static void setAlias(Context context, int sequence, String alias) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .edit()
                .putString("alias", alias)
                .putInt("sequence", sequence)
                .apply();
    }
}
