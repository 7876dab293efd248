// Stand-in for the SDK's file helpers (not served).
package com.baijiayun.livebase.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

public class FileUtils {
    /**
     * The file path behind a file or media uri, or null when it has none.
     */
    public static String getPath(Context context, Uri uri) {
        if ("file".equals(uri.getScheme())) return uri.getPath();
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) return cursor.getString(0);
        } catch (Exception ignored) {
        }
        return null;
    }

    /**
     * Where files made for upload (chat images turned into courseware) are kept.
     */
    public static File getFileUploadDir(Context context) {
        return new File(context.getCacheDir(), "upload");
    }

    public static void safeDeleteFile(File file) {
        if (file == null || !file.exists()) return;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) safeDeleteFile(child);
        }
        file.delete();
    }
}
