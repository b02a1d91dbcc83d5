// Stand-in for Luban (top.zibin.luban, not served by any registry): only the members this app calls,
// written from its callers.
package top.zibin.luban;

import java.io.File;

/**
 * Called on the main thread.
 */
public interface OnCompressListener {

    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
