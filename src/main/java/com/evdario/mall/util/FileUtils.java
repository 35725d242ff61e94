package com.evdario.mall.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.provider.MediaStore;

import java.io.File;
import java.text.DecimalFormat;

public class FileUtils {

    public interface SaveCallback {
        void onSaveSuccess();

        void onSaveFailure();
    }

    public static void deleteFile(File file) {
        file.delete();
    }

    /** Deletes the folder with everything in it; a null folder is skipped. */
    public static void deleteDir(File dir) {
        if (dir == null) {
            return;
        }
        // Children are removed first because delete() only removes an empty folder. A plain file
        // lists null and is deleted directly.
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                deleteDir(f);
            }
        }
        dir.delete();
    }

    /** Total bytes of the files under the folder (or of the file); 0 for null or missing. */
    public static long getDirSize(File dir) {
        if (dir == null) {
            return 0;
        }
        File[] files = dir.listFiles();
        // listFiles() is null for a plain file or a missing path. length() then gives the file's
        // size, or 0 when it is missing.
        if (files == null) {
            return dir.length();
        }
        long size = 0;
        for (File f : files) {
            size += getDirSize(f);
        }
        return size;
    }

    /**
     * Divides by 1024 up to GB. Bytes print as a whole number and larger units with two decimals,
     * e.g. 1536 gives "1.50KB" and 1023 gives "1023B". The decimal mark follows the default
     * locale.
     */
    public static String formatSize(long size) {
        String[] units = {"B", "KB", "MB", "GB"};
        double value = size;
        int i = 0;
        while (value >= 1024 && i < units.length - 1) {
            value /= 1024;
            i++;
        }
        return (i == 0 ? String.valueOf(size) : new DecimalFormat("0.00").format(value)) + units[i];
    }

    /** Adds the picture to the gallery on a background thread; the callback runs on that thread. */
    public static void saveBitmap(final Context context, final Bitmap bitmap, final SaveCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String uri = null;
                try {
                    // insertImage returns null when the insert fails. A thrown exception also
                    // leaves uri null, so the failure callback runs.
                    uri = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap,
                            "IMG_" + System.currentTimeMillis(), null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (uri != null) {
                    callback.onSaveSuccess();
                } else {
                    callback.onSaveFailure();
                }
            }
        }).start();
    }
}
