/*
 * Builds directory paths under the external storage root: the app folder and its share-image and
 * ad-image subfolders. Each getter rebuilds its path on every call.
 */
package com.evdario.mall.scheduler;

import android.os.Environment;

public class StoragePaths {
    public static final String ROOT_DIR = "/mallapp";
    public static final String SHARE_IMAGE_DIR = "/shareimage";
    public static final String AD_IMAGE_DIR = "/adimage";

    /**
     * A key name, not a path; none of the getters here use it.
     */
    public final static String USER_TRACK_KEY = "APP_UserTrack";	//用户轨迹

    public  static String getRootPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + ROOT_DIR;
    }

    public static String getShareImagePath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + ROOT_DIR+SHARE_IMAGE_DIR;
    }

    public static String getAdImagePath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + ROOT_DIR+AD_IMAGE_DIR;
    }
}
