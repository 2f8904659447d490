/*
 * Sorts directory listings: directories come before regular files, and regular files are ordered
 * newest-modified first. Two directories, or entries that are neither, fall back to
 * case-insensitive name order. FileUtils.getFileListByDirPath uses this order.
 */
package com.elrovex.choosealbum.utils;

import java.io.File;
import java.util.Comparator;

/**
 * 文件排序：文件夹在前，文件按最后修改时间从新到旧排列，其余按名称排序
 */
public class FileComparator implements Comparator<File> {

    @Override
    public int compare(File file1, File file2) {
        if (file1 == file2) {
            return 0;
        } else if (file1.isDirectory() && file2.isFile()) {
            return -1;
        } else if (file1.isFile() && file2.isDirectory()) {
            return 1;
        } else if (file1.isFile() && file2.isFile()) {
            long lastModifiedTime1 = file1.lastModified();
            long lastModifiedTime2 = file2.lastModified();
            if (lastModifiedTime1 == lastModifiedTime2) {
                return 0;
            }
            // Millisecond timestamps are non-negative, so this difference cannot overflow. The
            // later file sorts first.
            if (lastModifiedTime2 - lastModifiedTime1 > 0) {
                return 1;
            }
            return -1; //最后修改时间早的就在后面
        } else {
            //按名称排序，忽略大小写
            return file1.getName().compareToIgnoreCase(file2.getName());
        }
    }
}
