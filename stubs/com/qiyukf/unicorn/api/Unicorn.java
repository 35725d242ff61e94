// Stand-in for Qiyu customer service (com.qiyukf.unicorn.api.Unicorn): no chat service here; it keeps what the app
// hands it (options, visitor, last consultation) so the app runs and a test can read it.
package com.qiyukf.unicorn.api;

import android.content.Context;

public class Unicorn {
    public static YSFOptions options;
    public static YSFUserInfo lastUserInfo;
    public static ConsultSource lastSource;
    public static int openedCount;

    /**
     * Always true here, with key and context ignored.
     */
    public static boolean init(Context context, String key, YSFOptions ysfOptions, UnicornImageLoader imageLoader) {
        options = ysfOptions;
        return true;
    }

    public static boolean setUserInfo(YSFUserInfo userInfo) {
        lastUserInfo = userInfo;
        return true;
    }

    public static void openServiceActivity(Context context, String title, ConsultSource source) {
        lastSource = source;
        openedCount++;
    }
}
