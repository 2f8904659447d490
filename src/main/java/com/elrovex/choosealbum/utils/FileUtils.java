/*
 * File-listing and size helpers for the picker. Every listing method starts from
 * getFileListByDirPath, which returns one directory's entries after the FileFilter, sorted by
 * FileComparator. Size filtering keeps files of at least minSize when isMin is true and at most
 * minSize otherwise. The deep variants recurse into subdirectories. getTotalFileSize and
 * judgeMaxSize both work on the static AlbumActivity.listSelectedFiles, so the selection must
 * already include a path before judgeMaxSize checks it. Video length is read through
 * MediaMetadataRetriever.
 */
package com.elrovex.choosealbum.utils;

import android.app.Activity;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;
import android.widget.Toast;

import com.elrovex.choosealbum.AlbumActivity;
import com.elrovex.choosealbum.R;
import com.elrovex.choosealbum.adapter.AlbumAdapter;
import com.elrovex.choosealbum.model.ParamAlbumEntity;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class FileUtils {
    /**
     * 获取给定路径下的文件记录
     *
     * @param dirPath    目录路径
     * @param fileFilter 文件过滤器
     * @return
     */
    public static List<File> getFileListByDirPath(String dirPath, FileFilter fileFilter) {
        File directory = new File(dirPath);
        // listFiles returns null when the path is not a readable directory. That case gives an
        // empty list.
        File[] files = directory.listFiles(fileFilter);
        List<File> list = new ArrayList<>();

        if (files == null) {
            return new ArrayList<>();
        }

        for (int i = 0; i < files.length; i++) {
            list.add(files[i]);
        }

        //用FileComparator排序
        Collections.sort(list, new FileComparator());
        return list;
    }

    /**
     * 切一刀
     *
     * @param path 原始路径
     * @return 切割后的
     */
    public static String cutLastSegmentOfPath(String path) {
        // Drops the last "/" segment, so "/a/b/c" becomes "/a/b" and "/a/b/" becomes "/a/b". The
        // path must contain "/", or substring(0, -1) throws StringIndexOutOfBoundsException.
        return path.substring(0, path.lastIndexOf("/"));
    }

    /**
     * 大小格式化
     */
    public static String getReadableFileSize(long size) {
        if (size <= 0) return "0";
        final String[] units = new String[]{"B", "KB", "MB", "GB", "TB"};
        // digitGroups is the floor of log base 1024 of size and picks the unit. Example: 1536
        // gives 1.06, then 1, then 1.5 KB, which "#" rounds half-even to "2 KB". The units stop at
        // index 4, so sizes of 1024^5 bytes or more throw ArrayIndexOutOfBoundsException.
        int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
        return new DecimalFormat("#").format(size / Math.pow(1024, digitGroups)) + " " + units[digitGroups];
    }

    /**
     * 大小格式化 保留一位小数
     */
    public static String getReadableFileSize01(long size) {
        if (size <= 0) return "0";
        final String[] units = new String[]{"B", "KB", "MB", "GB", "TB"};
        int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
        // Same unit choice with one decimal place. Example: 1536 gives "1.5 KB" and 500 gives
        // "500.0 B".
        return new DecimalFormat("#.0").format(size / Math.pow(1024, digitGroups)) + " " + units[digitGroups];
    }

    /**
     * 计算选中文件总大小，主要为了普通文件
     * @return
     */
    public static long getTotalFileSize() {
        long size = 0;
        // Files that no longer exist are skipped, and one that cannot be opened adds 0.
        if (AlbumActivity.listSelectedFiles != null && AlbumActivity.listSelectedFiles.size() > 0) {
            // Reads the shared static selection on every call. Its entries are path strings.
            for (int i = 0; i < AlbumActivity.listSelectedFiles.size(); i++) {
                File f = new File(AlbumActivity.listSelectedFiles.get(i));
                if (f.exists()) {
                    try {
                        FileInputStream fis = new FileInputStream(f);
                        // The length is added before close, so a file counts once its stream has
                        // opened.
                        size += f.length();
                        fis.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return size;
    }

    /**
     * 读取文件大小并格式化，失败时返回空字符串
     *
     * @param f
     * @return
     */
    public static String getFileSizeStr(File f) {
        try {
            // Opening the stream serves as a readability check. A missing or unreadable file lands
            // in the catch and returns "".
            FileInputStream fis = new FileInputStream(f);
            long size = f.length();
            fis.close();
            return FileUtils.getReadableFileSize01(size);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 读取文件大小，主要为了普通文件，并且兼容大文件
     * @param file
     * @return
     */
    public static long getFileLength(File file) {
        if (!isFile(file)) {
            // -1 separates null, missing and directory inputs from a real file of length 0.
            return -1;
        }
        return file.length();
    }


    /**
     * 普通文件
     * @param file：文件
     * @return
     */
    public static boolean isFile(File file) {
        return file != null && file.exists() && file.isFile();
    }

    /**
     * 普通文件
     * 获取符合条件下的文件内容List
     * @param startPath 开始筛选的目录路径 startPath
     * @param filter 文件的格式过滤条件对象
     * @param isMin
     * @param minSize 这个大小是B用户查询指定大小的文件
     * @return 返回文件列表
     */
    public static List<File> getFileList(String startPath, FileFilter filter, boolean isMin, long minSize) {
        List<File> fileList = FileUtils.getFileListByDirPath(startPath, filter);
        Iterator<File> iterator = fileList.iterator();
        while (iterator.hasNext()) {
            File file = iterator.next();
            // Only regular files are size-checked. Directories stay in the list untouched.
            if (file.isFile()) {
                long length = getFileLength(file);
                if (isMin) {
                    if (length < minSize) {
                        // Removing through the iterator avoids ConcurrentModificationException.
                        // Example: with isMin and minSize 1024, an 800-byte file is removed and a
                        // 1024-byte file stays.
                        iterator.remove();
                    }
                } else {
                    if (length > minSize) {
                        iterator.remove();
                    }
                }
            }
        }
        return fileList;
    }


    /**
     * 普通文件
     * 获取给定路径下的所有的文件 递归实现
     * 回调集合
     * @param startPath 开始筛选的目录路径
     * @param filter    文件的格式过滤条件对象
     * @param isMin     判断最大 还是最小
     * @param minSize   设置最大，最小值
     * @return
     */
    public static List<File> getRecentFilesByDir(String startPath, FileFilter filter, boolean isMin, long minSize) {
        List<File> listRecent = new ArrayList<>();
        List<File> fileList = FileUtils.getFileListByDirPath(startPath, filter);
        Iterator<File> iterator = fileList.iterator();
        while (iterator.hasNext()) {
            File file = iterator.next();
            // Only files passing the size test and having a non-empty extension shorter than 6
            // characters are collected. Example: "report.docx" (4) is kept, while "a.backup" (6)
            // and "Makefile" (none) are not.
            if (file.isFile()) {
                long fileSize = getFileLength(file);
                if (isMin) {
                    if (fileSize < minSize) {
                        iterator.remove();
                    } else {
                        if (!TextUtils.isEmpty(CommonUtils.getFileTypeStr(file.getAbsolutePath())) && CommonUtils.getFileTypeStr(file.getAbsolutePath()).length() < 6) {
                            listRecent.add(file);
                        }
                    }
                } else {
                    if (fileSize > minSize) {
                        iterator.remove();
                    } else {
                        if (!TextUtils.isEmpty(CommonUtils.getFileTypeStr(file.getAbsolutePath())) && CommonUtils.getFileTypeStr(file.getAbsolutePath()).length() < 6) {
                            listRecent.add(file);
                        }
                    }
                }
            } else if (file.isDirectory()) {
                //文件夹就嵌套循环
                listRecent.addAll(getRecentFilesByDir(file.getAbsolutePath(), filter, isMin, minSize));
            }
        }
        return listRecent;
    }


    /**
     * 只展示文件
     * 获取给定路径下一层的文件，不进入子文件夹
     * 回调集合
     * @param startPath 开始筛选的目录路径
     * @param filter    文件的格式过滤条件对象
     * @param isMin     判断最大 还是最小
     * @param minSize   设置最大，最小值
     * @return
     */
    public static List<File> getOnlyFilesByDir(String startPath, FileFilter filter, boolean isMin, long minSize) {
        List<File> listRecent = new ArrayList<>();
        List<File> fileList = FileUtils.getFileListByDirPath(startPath, filter);
        Iterator<File> iterator = fileList.iterator();
        while (iterator.hasNext()) {
            File file = iterator.next();
            // Same size and extension rules as getRecentFilesByDir, but directories are skipped,
            // so only the top level is returned.
            if (file.isFile()) {
                long fileSize = getFileLength(file);
                if (isMin) {
                    if (fileSize < minSize) {
                        iterator.remove();
                    } else {
                        if (!TextUtils.isEmpty(CommonUtils.getFileTypeStr(file.getAbsolutePath())) && CommonUtils.getFileTypeStr(file.getAbsolutePath()).length() < 6) {
                            listRecent.add(file);
                        }
                    }
                } else {
                    if (fileSize > minSize) {
                        iterator.remove();
                    } else {
                        if (!TextUtils.isEmpty(CommonUtils.getFileTypeStr(file.getAbsolutePath())) && CommonUtils.getFileTypeStr(file.getAbsolutePath()).length() < 6) {
                            listRecent.add(file);
                        }
                    }
                }
            }
        }
        return listRecent;
    }

    /**
     * 只展示文件，并且展示全部文件
     * 获取给定路径下的所有的文件 递归实现
     * 回调集合
     * @param startPath 开始筛选的目录路径
     * @param filter    文件的格式过滤条件对象
     * @param isMin     判断最大 还是最小
     * @param minSize   设置最大，最小值
     * @return
     */
    public static List<File> getDeepFilesByDir(String startPath, FileFilter filter, boolean isMin, long minSize, boolean isCommonFile) {
        List<File> listRecent = new ArrayList<>();
        List<File> fileList = FileUtils.getFileListByDirPath(startPath, filter);
        Iterator<File> iterator = fileList.iterator();
        while (iterator.hasNext()) {
            File file = iterator.next();
            if (file.isFile()) {
                long fileSize = getFileLength(file);
                if (isMin) {
                    if (fileSize < minSize) {
                        iterator.remove();
                    } else {
                        //不显示全部文件
                        if (!isCommonFile) {
                            if (!TextUtils.isEmpty(CommonUtils.getFileTypeStr(file.getAbsolutePath())) && CommonUtils.getFileTypeStr(file.getAbsolutePath()).length() < 6) {
                                listRecent.add(file);
                            }
                        } else {
                            //文件显示全部
                            listRecent.add(file);
                        }
                    }
                } else {
                    if (fileSize > minSize) {
                        iterator.remove();
                    } else {
                        if (!isCommonFile) {
                            if (!TextUtils.isEmpty(CommonUtils.getFileTypeStr(file.getAbsolutePath())) && CommonUtils.getFileTypeStr(file.getAbsolutePath()).length() < 6) {
                                listRecent.add(file);
                            }
                        } else {
                            listRecent.add(file);
                        }
                    }
                }
            } else if (file.isDirectory()) {
                //文件夹就嵌套循环
                listRecent.addAll(getDeepFilesByDir(file.getAbsolutePath(), filter, isMin, minSize, isCommonFile));
            }
        }
        return listRecent;
    }

    //判断选中文件的总大小是否超出限制，超出则取消选中并提示
    //adapter不为空时刷新对应条目
    public static void judgeMaxSize(ParamAlbumEntity paramAlbumEntity, String filePath, Activity activity, AlbumAdapter adapter, int position) {
        // getMaxSize returns a boxed value, so null means no limit is set. filePath must already
        // be in the selection for the rollback below to undo it.
        if (paramAlbumEntity != null && paramAlbumEntity.getMaxSize() != null) {//需要判断
            long totalFileSize = getTotalFileSize();
            // Totals all selected files, including the one just added. If the total is over the
            // limit, that path is removed and a toast shows the limit as formatted by
            // getReadableFileSize01.
            if (totalFileSize > paramAlbumEntity.getMaxSize()) {
                if (AlbumActivity.listSelectedFiles.contains(filePath)) {
                    AlbumActivity.listSelectedFiles.remove(filePath);
                }
                Toast.makeText(activity, activity.getString(R.string.lfile_OutMaxSize,
                        getReadableFileSize01(paramAlbumEntity.getMaxSize())), Toast.LENGTH_SHORT).show();
                if (adapter!=null){
                    // Refreshes only the row at position so its selected state matches the
                    // rollback.
                    adapter.notifyItemChanged(position);
                }
            }
        }
    }

    public static int getLocalVideoDuration(String videoPath) {
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        try {
            mmr.setDataSource(videoPath);
            String duration = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);// 播放时长单位为毫秒
            // Integer division truncates to whole seconds. Example: 125,900 ms gives 125. Missing
            // metadata makes parseInt throw, which the catch turns into 0.
            return Integer.parseInt(duration) / 1000;
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            try {
                // Runs before either return, so the retriever is released on every path.
                mmr.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    public static String getLocalVideoDurationByUnit(String videoPath) {
        String durationStr = "00:00";
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        try {
            mmr.setDataSource(videoPath);
            String duration = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);// 播放时长单位为毫秒
            long lDuration = Long.parseLong(duration);
            if (lDuration > 0) {
                int minute = (int) (lDuration / 1000 / 60);
                // Minutes are not wrapped into hours. Example: 3,725,000 ms gives 62 minutes and 5
                // seconds, so "62:05".
                int second = (int) ((lDuration / 1000) % 60);
                durationStr =
                        (minute >= 10 ? String.valueOf(minute) : "0" + String.valueOf(minute))
                                + ":"
                                + (second >= 10 ? String.valueOf(second) : "0" + String.valueOf(second));
                return durationStr;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            try {
                mmr.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Zero, negative, or unreadable durations keep the "00:00" default.
        return durationStr;
    }
}
