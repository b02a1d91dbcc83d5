// Stand-in for XXPermissions (com.hjq.permissions, not served by any registry): only the members this
// app calls, written from its callers.
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {

    /**
     * @param all whether every requested permission is granted
     */
    void onGranted(List<String> permissions, boolean all);

    /**
     * @param never whether a denied permission may no longer be asked for (the system will not show
     *              its dialog again)
     */
    void onDenied(List<String> permissions, boolean never);
}
