/*
 * Static file helpers for the video screens: they resolve a picked URI to a path, find cache
 * directories, make timestamp names, and copy and delete files.
 */
package com.brideria.unvemodule.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 文件存储工具
 */
public class StorageUtil {

    /**
     * uri对应的文件路径：file://直接取路径，content://查询其DATA列，取不到返回null
     */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        // file URIs carry the path directly.
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            // Only the first row's DATA column is read, and the cursor is closed in finally even
            // on that return. Other schemes, such as http, fall through to null.
            Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
                    }
                } finally {
                    cursor.close();
                }
            }
        }
        return null;
    }

    /**
     * 应用的缓存目录
     */
    public static String getCacheDir(Context context) {
        return context.getCacheDir().getAbsolutePath();
    }

    /**
     * 临时目录，Android上即应用的缓存目录
     */
    public static String getCacheDir() {
        return System.getProperty("java.io.tmpdir");
    }

    /**
     * 用于文件名的时间戳
     */
    public static String getCurrentTimes() {
        // Millisecond resolution, so names made within the same millisecond are equal.
        return new SimpleDateFormat("yyyyMMdd_HHmmssSSS", Locale.getDefault()).format(new Date());
    }

    public static boolean copyFile(String srcPath, String dstPath) {
        // Both streams close on every path, dst is created or overwritten, and data moves in 8 KB
        // chunks.
        try (InputStream in = new FileInputStream(srcPath); OutputStream out = new FileOutputStream(dstPath)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean deleteFile(String path) {
        // Returns false both for a null path and when the delete fails.
        return path != null && new File(path).delete();
    }
}
