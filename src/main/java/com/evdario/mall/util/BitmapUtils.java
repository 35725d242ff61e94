/*
 * Decodes image files and turns a picked image uri into a file.
 */
package com.evdario.mall.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class BitmapUtils {

    public static Bitmap decodeFile(File file) {
        return BitmapFactory.decodeFile(file.getAbsolutePath());
    }

    /** A file: uri is used as is; other uris (content:) are copied into the app cache. */
    public static File uriToFile(Uri uri, Context context) {
        if ("file".equals(uri.getScheme())) {
            return new File(uri.getPath());
        }
        // Each copy gets a unique name with a .jpg suffix, whatever the source's actual type.
        File file = new File(context.getCacheDir(), "pick_" + java.util.UUID.randomUUID() + ".jpg");
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buf = new byte[8192];
            int n;
            // read returns -1 at the end of the stream, which ends the copy.
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
        } catch (IOException e) {
            // On an I/O failure the trace is printed and the file is still returned, so it may be
            // empty or partial.
            e.printStackTrace();
        }
        return file;
    }
}
