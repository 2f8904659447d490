/*
 * Static helpers for the album picker. They post the selected paths as a local broadcast, turn
 * byte counts into short size labels, map a file extension to a numeric category, decode a
 * downsampled bitmap, grab a frame from a video, convert between dp and px, read the screen width,
 * and scan MediaStore images on a worker thread. The methods share no state and can be called in
 * any order. The one fixed sequence is inside getSmallBitmap, which must decode bounds before
 * getSampleSize can read them.
 */
package com.elrovex.choosealbum.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CommonUtils {

    /**
     * Log tag for the timing and error messages written by this class.
     */
    private static final String TAG = "CommonUtils";

    /**
     * 发本地广播传递选中的数据
     * @param list 需要传递的值
     * @param activity 上下文
     */
    public static void sendSelectedData(List<String> list, Activity activity) {
        // The action string and the "extra_data" key must match what the receiving side registers
        // for. The cast requires the caller to pass an ArrayList, or it throws ClassCastException.
        // LocalBroadcastManager delivers only inside this app's process.
        Intent intent = new Intent("receiver_action_data_callback");
        intent.putStringArrayListExtra("extra_data", (ArrayList<String>) list);
        LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
    }

    /**
     * 格式化单位
     *
     * @param size
     * @return
     */
    public static String formatFileSize(long size) {
        // The "#.0" pattern has no required integer digit, so zero prints as ".0" and 1536 bytes
        // prints as "1.5K".
        DecimalFormat format = new DecimalFormat("#.0");
        String resultSize;
        if (size < 1024) {
            resultSize = format.format((double) size) + "B";
        } else if (size < 1024 * 1024) {
            resultSize = format.format((double) size / 1024) + "K";
        } else if (size < 1024 * 1024 * 1024) {
            resultSize = format.format((double) size / 1024 / 1024) + "M";
        } else {
            resultSize = format.format((double) size / 1024 / 1024 / 1024) + "G";
        }
        // For non-negative sizes only size 0 can produce one of these strings, as ".0B", because
        // every larger unit branch starts at 1.0. The check turns it into "0B".
        if (resultSize.equals(".0B") || resultSize.equals(".0K") || resultSize.equals(".0M") || resultSize.equals(".0G")) {
            resultSize = "0B";
        }
        return resultSize;
    }

    /**
     * 判断文件的类型，用于展示不同的图标及预览
     *
     * @return 1:图片 2：视频 3：pdf 4：音乐 5：word 6：excel 7：文本 8：PPT 9：压缩包 10：网页 11：代码
     * 12：ai 13：设计稿 14：cad 0：其他
     */
    public static int getFileType(String filePath) {
        // The extension is the text after the last dot, lowercased. A null path or a name without
        // a dot gives "", which matches no branch and returns 0.
        int i = filePath != null ? filePath.lastIndexOf(".") : -1;
        String type = "";
        if (i != -1) {
            type = filePath.substring(i + 1, filePath.length()).toLowerCase();
        }
        // Branches are tested in order and the first match wins. So "psd" returns 1 here, and
        // "html"/"htm" return 10 before the code branch is reached.
        if (type.equals("jpg") || type.equals("png") || type.equals("jpeg") || type.equals("bmp")
                || type.equals("tif") || type.equals("gif") || type.equals("pcx") || type.equals("tga")
                || type.equals("exif") || type.equals("fpx") || type.equals("svg") || type.equals("psd")
                || type.equals("heic")) {
            return 1;
        } else if (type.equals("mp4") || type.equals("rm") || type.equals("rmvb") || type.equals("mpeg")
                || type.equals("mov") || type.equals("mtv") || type.equals("wmv") || type.equals("avi")
                || type.equals("3gp") || type.equals("amv") || type.equals("dmv") || type.equals("flv")
                || type.equals("mkv") || type.equals("mpg") || type.equals("mk") || type.equals("m4v")) {
            return 2;
        } else if (type.equals("pdf")) {
            return 3;
        } else if (type.equals("mp3") || type.equals("wav") || type.equals("ogg") || type.equals("aac")) {
            return 4;
        } else if (type.equals("docx") || type.equals("doc") || type.equals("docm")) {
            return 5;
        } else if (type.equals("xls") || type.equals("xlsx") || type.equals("xlsm") || type.equals("csv")) {
            return 6;
        } else if (type.equals("txt") || type.equals("md")) {
            return 7;
        } else if (type.equals("ppt") || type.equals("pptx") || type.equals("pptm")) {
            return 8;
        } else if (type.equals("zip") || type.equals("rar") || type.equals("7z") || type.equals("tar") || type.equals("iso")) {
            return 9;
        } else if (type.equals("html") || type.equals("htm")) {
            return 10;
        } else if (type.equals("php") || type.equals("js") || type.equals("css") || type.equals("py") || type.equals("go")
                || type.equals("vue") || type.equals("java") || type.equals("ini") || type.equals("config") || type.equals("cpp")
                || type.equals("c") || type.equals("ts") || type.equals("h") || type.equals("cs") || type.equals("sql")
                || type.equals("scss") || type.equals("xml") || type.equals("html") || type.equals("htm")) {
            return 11;
        } else if (type.equals("ai")) {
            return 12;
        } else if (type.equals("psd") || type.equals("xcf") || type.equals("sketch") || type.equals("xd") || type.equals("cdr")) {
            return 13;
        } else if (type.equals("cad")) {
            return 14;
        }
        return 0;
    }

    /**
     * 获取文件后缀
     *
     * @param filePath 文件路径
     * @return 文件类型
     */
    public static String getFileTypeStr(String filePath) {
        // Uses the same extraction as getFileType. Returns "" for a null path or one without a
        // dot, otherwise the lowercased text after the last dot.
        int i = filePath != null ? filePath.lastIndexOf(".") : -1;
        String type = "";
        if (i != -1) {
            type = filePath.substring(i + 1, filePath.length()).toLowerCase();
        }
        return type;
    }

    /**
     * 压缩读取的图片大小
     * 传入图片在磁盘的位置和展示要求的宽高，返回一个适配的bitmap
     * @param filePath  图片的地址
     * @param reqWidth  需求宽度
     * @param reqHeight 需求高度
     * @return Bitmap 对象
     */
    public static Bitmap getSmallBitmap(String filePath, int reqWidth, int reqHeight) {
        long start = System.currentTimeMillis();
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // First pass decodes only the header. It fills outWidth/outHeight without allocating
        // pixels, so getSampleSize can read the real dimensions.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        // Must run after the bounds pass and before inJustDecodeBounds is cleared. Otherwise
        // outWidth/outHeight are still unset.
        options.inSampleSize = getSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        // RGB_565 stores 2 bytes per pixel with no alpha, half the memory of ARGB_8888.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inDither = true;
        options.inScaled = true;
        // Second pass produces the actual bitmap. It returns null if the file cannot be decoded.
        final Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
        Log.e(TAG, "getSmallBitmap 时耗:" + (System.currentTimeMillis() - start));
        return bitmap;
    }

    /**
     * 根据图片原始宽高和需求宽高计算缩放比例
     * inSampleSize:是对图片的宽高都进行缩放，这个数值是2的倍数，如果不是2的倍数，会取一个最接近2的幂数。这个数值决定加载到内存中，像素数是原来的几分之一，如inSampleSize=4时，返回的图像的宽高都是原图像的1/4,而像素数就是原图像的1/16了
     * @param options   BitmapFactory.Options
     * @param reqWidth  ReqWidth
     * @param reqHeight ReqHeight
     * @return 缩放比例
     */
    public static int getSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Both required sizes must be positive, or the divisions below throw ArithmeticException
        // when the image is larger than the request.
        int x = options.outWidth;
        int y = options.outHeight;
        if (x > reqWidth || y > reqHeight) {
            int sampleY = y / reqHeight;
            int sampleX = x / reqWidth;
            // Takes the smaller ratio so neither side drops below the request. Example: 4000x3000
            // against 1000x1000 gives sampleX 4 and sampleY 3, and returns 3. If only one side is
            // too large, the other quotient can be 0 (1200x800 against 1000x1000 gives 0). The
            // decoder treats values of 1 or less as 1.
            return Math.min(sampleY, sampleX);
        }
        return 1;
    }

    /**
     * 日期转换
     *
     * @param date 需要转换的日期
     * @return 转换后的日期
     */
    public static String dateToStrLong(Date date) {
        // A new formatter per call avoids sharing a SimpleDateFormat between threads. It uses the
        // device's default locale and time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(date);
    }

    /**
     * 将dip或dp值转换为px值，保证尺寸大小不变
     *
     * @param context：上下文
     * @param dpValue：dp值
     * @return
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds non-negative results to the nearest pixel. Example:
        // 10dp at density 2.75 is 27.5, plus 0.5 is 28.0, which gives 28.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 将px值转换为dip或dp值，保证尺寸大小不变
     *
     * @param context：上下文
     * @param pxValue：px值
     * @return
     */
    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Same rounding in the other direction. Example: 28px at density 2.75 is about 10.18, plus
        // 0.5 is 10.68, which gives 10.
        return (int) (pxValue / scale + 0.5f);
    }


    /**
     * 获取本地视频封面
     *
     * @param context  上下文
     * @param filePath 文件路径
     * @return Bitmap 对象
     */
    public static Bitmap getPicByVideo(Context context, String filePath) {
        Long start = System.currentTimeMillis();
        Bitmap bitmap = null;
        // The path is wrapped as a Uri for setDataSource(Context, Uri).
        Uri uri = Uri.parse(filePath);
        if (uri != null) {
            MediaMetadataRetriever mmr = new MediaMetadataRetriever();
            try {
                mmr.setDataSource(context, uri);
                //Android8.1及以上直接取缩放后的帧
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                    // A negative time lets the retriever return any frame it considers
                    // representative. The frame is scaled to fit within 100x100.
                    bitmap = mmr.getScaledFrameAtTime(-1, MediaMetadataRetriever.OPTION_CLOSEST_SYNC,
                            100, 100);
                } else {
                    //低版本用ThumbnailUtils获取缩略图
                    bitmap = ThumbnailUtils.createVideoThumbnail(filePath,
                            MediaStore.Images.Thumbnails.MICRO_KIND);
                }
            } catch (Exception e) {
                // Any failure is only printed, and the method returns null.
                e.printStackTrace();
            } finally {
                try {
                    // Runs on both success and failure to free the retriever's native resources.
                    // It is wrapped because release itself may throw.
                    mmr.release();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        Log.e(TAG, "getPicByVideo 时耗" + (System.currentTimeMillis() - start));
        return bitmap;
    }


    /**
     * 获取本地视频封面
     *
     * @param context  上下文
     * @param filePath 文件路径
     * @return Bitmap 对象
     */
    public static Bitmap getBigPicByVideo(Context context, String filePath) {
        Long start = System.currentTimeMillis();
        Bitmap bitmap = null;
        Uri uri = Uri.parse(filePath);
        if (uri != null) {
            MediaMetadataRetriever mmr = new MediaMetadataRetriever();
            try {
                mmr.setDataSource(context, uri);
                // The no-argument getFrameAtTime returns a full-resolution frame chosen by the
                // retriever. A failure leaves bitmap null.
                bitmap = mmr.getFrameAtTime();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    mmr.release();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        Log.e(TAG, "getPicByVideo 时耗" + (System.currentTimeMillis() - start));
        return bitmap;
    }

    /**
     * 获取屏幕宽度
     *
     * @param context: Context
     * @return
     */
    public static int getScreenWidth(Context context) {
        // Stays 0 when no WindowManager is available.
        int screenWidth = 0;
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            DisplayMetrics metrics = new DisplayMetrics();
            // Fills the metrics from the default display. Only widthPixels is returned; the other
            // fields are logged at debug level.
            wm.getDefaultDisplay().getMetrics(metrics);
            screenWidth = metrics.widthPixels;
            String showData = "widthPixels = " + metrics.widthPixels + ","
                    + "heightPixels = " + metrics.heightPixels + "\n,"
                    + "densityDpi = " + metrics.densityDpi + "\n,"
                    + "density = " + metrics.density + "," + "scaledDensity = "
                    + metrics.scaledDensity;
            Log.d("display", showData);
        }
        return screenWidth;
    }

    /**
     * 在子线程查询相册中的jpeg/png图片并打印其所在目录
     */
    public static void getAllPhotoInfo(Activity activity) {

        //开一个子线程，不然UI卡死
        new Thread(new Runnable() {
            // Runs on a new background thread each call, so the activity's resolver is used off
            // the main thread and nothing is returned to the caller.
            @Override
            public void run() {
                long startTime = System.currentTimeMillis();
                Uri externalUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                String[] filePathColumn = new String[]{
                        //图片id
                        MediaStore.Images.Media._ID,
                        //图片路径 图片在手机里存储的绝对路径
                        MediaStore.Images.Media.DATA,
                        //图片大小
                        MediaStore.Images.Media.SIZE,
                        //图片名字
                        MediaStore.Images.Media.DISPLAY_NAME};
                //查询的条件，用的mime_type
                String selection = MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=?";
                // The two placeholders in the selection are bound in order to JPEG and PNG.
                String[] selectionArgs = new String[]{"image/jpeg", "image/png"};
                //按图片修改时间倒序
                String sortOrder = MediaStore.Images.Media.DATE_MODIFIED + " desc";
                Cursor cursor = activity.getContentResolver().query(externalUri, filePathColumn, selection, selectionArgs, sortOrder);
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        //直接获取图片路径
                        String imagePath = cursor.getString(cursor.getColumnIndex(filePathColumn[1]));
                        //获取图片大小
                        int imageSize = cursor.getInt(cursor.getColumnIndex(filePathColumn[2]));
                        // Integer division turns bytes into whole kilobytes. Example: 2,500 bytes
                        // gives 2.
                        imageSize = imageSize / 1024;
                        //获取图片名称
                        String imageName = cursor.getString(cursor.getColumnIndex(filePathColumn[3]));
                        //图片所在文件夹
                        final String imagePathParent = new File(imagePath).getParentFile().getAbsolutePath();
                        // Only the containing directory of each image is logged. With
                        // newest-modified ordering, the same directory can appear many times.
                        Log.e(TAG, "相册目录" + imagePathParent);
                    }
                    // Closed after the loop so the cursor's resources are released once every row
                    // is read.
                    cursor.close();
                }
                Log.e(TAG, "查询图片相册时间耗费：" + (System.currentTimeMillis() - startTime));
            }
        }).start();
    }
}
