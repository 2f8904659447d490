/*
 * Carries the options for one album-picking session as a Parcelable so it can be put into Intents
 * and Bundles: selection limit, type, start directory, suffix filters, size and duration limits,
 * button text, extra directories and which video labels to show. Plain getters and setters hold
 * the values. writeToParcel and the Parcel constructor must write and read the fields in exactly
 * the same order and with matching widths, because a Parcel carries no field names. maxSize is the
 * only boxed, nullable number and travels with a presence flag.
 */
package com.elrovex.choosealbum.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ParamAlbumEntity implements Parcelable {

    /**
     * 最多选择几个
     */
    private int maxNum;

    /**
     * 类型
     */
    private int type;

    /**
     * 当前目录
     */
    private String listPath;

    /**
     * 类型过滤
     */
    private String[] fileTypes;

    /**
     * 过滤文件大小
     */
    private long fileSize;

    /**
     * 是否过滤大于文件大小的文件
     */
    private boolean isGreater;

    /**
     * 完成按钮的文字
     */
    private String btnText;

    /**
     * 文件大小上限
     */
    private Long maxSize;

    /**
     * 额外显示的文件目录
     */
    private String[] listExtraDir;

    /**
     * 过滤视频时长
     */
    private int durationVideo;

    /**
     * 是否过滤大于时长的视频
     */
    private boolean isGreaterDurationVideo;

    /**
     * 视频过滤提示
     */
    private String durationTips;

    /**
     * 是否显示视频的时长和大小
     * 返回 时长 || 大小
     * duration || size
     */
    private String[] videoInfo;

    /**
     * 是否限制时长
     */
    private boolean isLimitedDuration;

    /**
     * 最小、最大视频时长
     */
    private int minDuration, maxDuration;

    public int getMaxNum() {
        return maxNum;
    }


    /**
     * Lets options be built through setters; unset ints stay 0, booleans false and references
     * null.
     */
    public ParamAlbumEntity() {

    }

    public String getListPath() {
        return listPath;
    }

    public void setListPath(String listPath) {
        this.listPath = listPath;
    }

    public String[] getFileTypes() {
        return fileTypes;
    }

    public void setFileTypes(String[] fileTypes) {
        this.fileTypes = fileTypes;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public boolean isGreater() {
        return isGreater;
    }

    public void setGreater(boolean greater) {
        isGreater = greater;
    }

    public String getBtnText() {
        return btnText;
    }

    public void setBtnText(String btnText) {
        this.btnText = btnText;
    }

    /**
     * May return null when no upper limit was set; unboxing that into a long throws.
     */
    public Long getMaxSize() {
        return maxSize;
    }

    public void setMaxSize(Long maxSize) {
        this.maxSize = maxSize;
    }

    public void setMaxNum(int maxNum) {
        this.maxNum = maxNum;
    }

    public String[] getListExtraDir() {
        return listExtraDir;
    }

    public void setListExtraDir(String[] listExtraDir) {
        this.listExtraDir = listExtraDir;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getDurationVideo() {
        return durationVideo;
    }

    public void setDurationVideo(int durationVideo) {
        this.durationVideo = durationVideo;
    }

    public boolean isGreaterDurationVideo() {
        return isGreaterDurationVideo;
    }

    public void setGreaterDurationVideo(boolean greaterDurationVideo) {
        isGreaterDurationVideo = greaterDurationVideo;
    }

    public String getDurationTips() {
        return durationTips;
    }

    public void setDurationTips(String durationTips) {
        this.durationTips = durationTips;
    }

    public int getMinDuration() {
        return minDuration;
    }

    public void setMinDuration(int minDuration) {
        this.minDuration = minDuration;
    }

    public int getMaxDuration() {
        return maxDuration;
    }

    public void setMaxDuration(int maxDuration) {
        this.maxDuration = maxDuration;
    }

    public boolean isLimitedDuration() {
        return isLimitedDuration;
    }

    public void setLimitedDuration(boolean limitedDuration) {
        isLimitedDuration = limitedDuration;
    }

    public String[] getVideoInfo() {
        return videoInfo;
    }

    /**
     * AlbumAdapter treats this array as follows: exactly one entry, "duration" or "size", shows
     * only that label, and anything else shows both labels.
     */
    public void setVideoInfo(String[] videoInfo) {
        this.videoInfo = videoInfo;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the wire format. type goes first even though maxNum is declared first, and
        // the Parcel constructor reads back in this same sequence. Reordering or adding a field in
        // only one of the two places shifts every later read.
        dest.writeInt(this.type);
        dest.writeInt(this.maxNum);
        dest.writeString(this.listPath);
        // Android's writeStringArray also accepts a null array, and createStringArray returns null
        // for it on the way back.
        dest.writeStringArray(this.fileTypes);
        dest.writeLong(this.fileSize);
        // Booleans are stored as one byte, 1 or 0, and read back as true for any non-zero value.
        dest.writeByte(this.isGreater ? (byte) 1 : (byte) 0);
        dest.writeString(this.btnText);
        // A marker byte lets null survive the round trip. Null writes only 0, while a value such
        // as 5000 writes 1 and then the long 5000.
        if (this.maxSize == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(this.maxSize);
        }
        dest.writeStringArray(this.listExtraDir);
        dest.writeInt(this.durationVideo);
        dest.writeByte(this.isGreaterDurationVideo ? (byte) 1 : (byte) 0);
        dest.writeString(this.durationTips);
        dest.writeByte(this.isLimitedDuration ? (byte) 1 : (byte) 0);
        dest.writeInt(this.minDuration);
        dest.writeInt(this.maxDuration);
        dest.writeStringArray(this.videoInfo);
    }

    /**
     * Must mirror writeToParcel field for field; it is protected, so instances are rebuilt through
     * CREATOR.
     */
    protected ParamAlbumEntity(Parcel in) {
        this.type = in.readInt();
        this.maxNum = in.readInt();
        this.listPath = in.readString();
        this.fileTypes = in.createStringArray();
        this.fileSize = in.readLong();
        this.isGreater = in.readByte() != 0;
        this.btnText = in.readString();
        // The long is read only when the marker is non-zero; reading it unconditionally would
        // consume listExtraDir's data.
        if (in.readByte() == 0) {
            this.maxSize = null;
        } else {
            this.maxSize = in.readLong();
        }
        this.listExtraDir = in.createStringArray();
        this.durationVideo = in.readInt();
        this.isGreaterDurationVideo = in.readByte() != 0;
        this.durationTips = in.readString();
        this.isLimitedDuration = in.readByte() != 0;
        this.minDuration = in.readInt();
        this.maxDuration = in.readInt();
        this.videoInfo = in.createStringArray();
    }

    /**
     * Android looks up this static field by name to rebuild instances from a Parcel;
     * createFromParcel delegates to the Parcel constructor.
     */
    public static final Parcelable.Creator<ParamAlbumEntity> CREATOR = new Parcelable.Creator<ParamAlbumEntity>() {
        @Override
        public ParamAlbumEntity createFromParcel(Parcel source) {
            return new ParamAlbumEntity(source);
        }

        @Override
        public ParamAlbumEntity[] newArray(int size) {
            return new ParamAlbumEntity[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }
}
