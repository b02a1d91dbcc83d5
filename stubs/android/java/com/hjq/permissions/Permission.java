// Stand-in for XXPermissions (com.hjq.permissions, not served by any registry): only the members this
// app calls, written from its callers.
package com.hjq.permissions;

public final class Permission {

    public static final String CALL_PHONE = "android.permission.CALL_PHONE";
}
