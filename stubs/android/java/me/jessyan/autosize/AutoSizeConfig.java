// Stand-in for AndroidAutoSize (me.jessyan.autosize, not served by any registry): only the members this
// app calls, written from its callers. The density adaptation itself is configured by manifest
// meta-data in the original library and is not rebuilt here.
package me.jessyan.autosize;

/**
 * Global AutoSize settings.
 */
public final class AutoSizeConfig {

    private static volatile AutoSizeConfig sInstance;

    /** Whether text sizes ignore the system font scale. */
    private boolean isExcludeFontScale;

    private AutoSizeConfig() {
    }

    public static AutoSizeConfig getInstance() {
        if (sInstance == null) {
            synchronized (AutoSizeConfig.class) {
                if (sInstance == null) {
                    sInstance = new AutoSizeConfig();
                }
            }
        }
        return sInstance;
    }

    public AutoSizeConfig setExcludeFontScale(boolean excludeFontScale) {
        isExcludeFontScale = excludeFontScale;
        return this;
    }
}
