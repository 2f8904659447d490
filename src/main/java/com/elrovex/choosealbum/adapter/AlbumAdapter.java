/*
 * Binds a list of files into fixed-height grid cells of a RecyclerView, showing an image
 * thumbnail, a video thumbnail with size and duration labels, or a default icon, depending on the
 * type CommonUtils.getFileType reports. A cell's checked state is not stored here. Each bind
 * re-reads the static AlbumActivity.listSelectedFiles and compares absolute paths, so changing the
 * selection means editing that list and rebinding, for example through updateAllSelected. Taps on
 * the checkbox or the thumbnail are passed as the item position to the single OnItemClickListener.
 * Which video labels appear is decided by the videoInfo array given to the constructor.
 */
package com.elrovex.choosealbum.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.elrovex.choosealbum.AlbumActivity;
import com.elrovex.choosealbum.R;
import com.elrovex.choosealbum.utils.CommonUtils;
import com.elrovex.choosealbum.utils.FileUtils;

import java.io.File;
import java.util.List;

/**
 * 文件列表
 */
public class AlbumAdapter extends RecyclerView.Adapter<AlbumAdapter.AlbumViewHolder> {

    private Context mContext;

    /**
     * 数据源
     */
    private List<File> mListData;

    private Activity activity;

    private String TAG = "AlbumAdapter";

    /**
     * One listener is shared by every cell. When it is null, tapping the checkbox still toggles it
     * visually, but tapping the thumbnail does nothing.
     */
    public OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void click(int pos);
    }

    public interface OnCancelChoosedListener {
        void cancelChoosed(CheckBox cbCheck);
    }

    /**
     * videoInfo picks the video labels shown in onBindViewHolder; listData may be null, which
     * gives an empty grid.
     */
    public AlbumAdapter(Context mContext, Activity activity, List<File> listData, String[] videoInfo) {
        this.mContext = mContext;
        this.activity = activity;
        this.mListData = listData;
        this.videoInfo = videoInfo;
    }

    @Override
    public AlbumViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_item_album, parent, false);
        return new AlbumViewHolder(view);
    }


    @Override
    public void onBindViewHolder(final AlbumViewHolder holder, final int position) {

        if (mListData != null) {
            //方格的高度
            int height = CommonUtils.getScreenWidth(mContext) / 3 - CommonUtils.dip2px(mContext, 2.0F) * 4;
            // The height is a third of the screen width minus four 2dp gaps. If dip2px returns 6
            // for 2dp on a 1080px screen, that is 1080/3 - 6*4 = 336. It is set on every bind
            // because holders are reused.
            final ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
            params.height = height;
            holder.itemView.setLayoutParams(params);

            final File model = mListData.get(position);

            // Selection is recomputed on each bind because a recycled holder's checkbox still
            // shows the previous file's state. A null selection list leaves every cell unticked.
            boolean selected = false;
            if (AlbumActivity.listSelectedFiles != null) {
                for (int i = 0; i < AlbumActivity.listSelectedFiles.size(); i++) {
                    String path = AlbumActivity.listSelectedFiles.get(i);
                    if (model.getAbsolutePath().equals(path)) {
                        selected = true;
                        break;
                    }
                }
            }

            holder.cbCheck.setChecked(selected);

            // The CheckBox toggles itself when clicked, so this only reports the position, which
            // is captured at bind time.
            holder.cbCheck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.click(position);
                    }
                }
            });

            // The thumbnail has no checked state of its own, so it flips the checkbox by hand
            // before reporting the tap.
            holder.ivImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        holder.cbCheck.setChecked(!holder.cbCheck.isChecked());
                        onItemClickListener.click(position);
                    }
                }
            });

            int type = CommonUtils.getFileType(model.getAbsolutePath());

            // Types 1 and 2 get Glide thumbnails over a placeholder background; any other value
            // shows the default icon with no video labels.
            switch (type) {
                //图片
                case 1:
                    // Clearing the bitmap first keeps a recycled cell from showing the previous
                    // file's picture until Glide finishes loading.
                    holder.ivImg.setImageBitmap(null);
                    holder.ivImg.setBackgroundResource(R.mipmap.file_image);
                    holder.spanVideoInfo.setVisibility(View.GONE);
                    Glide.with(mContext).load(model).into(holder.ivImg);
                    break;
                //视频
                case 2:
                    holder.ivImg.setImageBitmap(null);
                    holder.ivImg.setBackgroundResource(R.mipmap.file_video);

                    //用glide加载视频缩略图
                    Glide.with(mContext).load(model).into(holder.ivImg);
                    // A videoInfo with exactly one entry shows one label, duration or size, in
                    // tvVideoSize and hides tvVideoLeft. A null, empty or longer array shows size
                    // in tvVideoSize and duration in tvVideoLeft, so {"duration","size"} shows
                    // both.
                    holder.spanVideoInfo.setVisibility(View.VISIBLE);

                    //是否需要显示视频的时长和大小
                    if (videoInfo != null && videoInfo.length == 1) {
                        holder.tvVideoLeft.setVisibility(View.GONE);

                        if (isHasVideoInfo("duration")) {//显示时长
                            holder.tvVideoSize.setText(FileUtils.getLocalVideoDurationByUnit(model.getAbsolutePath()));
                        } else if (isHasVideoInfo("size")) {//显示大小
                            holder.tvVideoSize.setText(FileUtils.getFileSizeStr(model));
                        }

                    } else {
                        holder.tvVideoLeft.setVisibility(View.VISIBLE);
                        //大小
                        holder.tvVideoSize.setText(FileUtils.getFileSizeStr(model));
                        //时长
                        holder.tvVideoLeft.setText(FileUtils.getLocalVideoDurationByUnit(model.getAbsolutePath()) + "");
                    }
                    break;
                default:
                    // Hiding the labels here keeps a recycled video cell's text from lingering on
                    // a non-video file.
                    holder.spanVideoInfo.setVisibility(View.GONE);
                    holder.ivImg.setImageBitmap(null);
                    holder.ivImg.setBackgroundResource(R.mipmap.file_default);
                    //无法识别的类型
                    break;
            }

        }

    }

    @Override
    public int getItemCount() {
        return mListData != null ? mListData.size() : 0;
    }

    /**
     * Looks up the cell's child views once per inflated item so that binding reuses them.
     */
    class AlbumViewHolder extends RecyclerView.ViewHolder {

        //大图
        private ImageView ivImg;

        private RelativeLayout spanVideoInfo;

        /**
         * 视频的时长、大小
         */
        private TextView tvVideoSize, tvVideoLeft;

        /**
         * 选择
         */
        private CheckBox cbCheck;

        public AlbumViewHolder(View itemView) {
            super(itemView);

            ivImg = (ImageView) itemView.findViewById(R.id.iv_smallimg);
            spanVideoInfo = (RelativeLayout) itemView.findViewById(R.id.span_video_info);
            tvVideoSize = (TextView) itemView.findViewById(R.id.tv_video_size);
            cbCheck = (CheckBox) itemView.findViewById(R.id.cb_check);
            tvVideoLeft = (TextView) itemView.findViewById(R.id.tv_video_left);
        }
    }

    /**
     * Only swaps the reference; the grid keeps showing the old data until notifyDataSetChanged or
     * updateAllSelected is called.
     */
    public void setmListData(List<File> mListData) {
        this.mListData = mListData;
    }

    /**
     * 全选 && 不全选
     */
    public void updateAllSelected() {
        // Rebinds every cell so each checkbox re-reads AlbumActivity.listSelectedFiles; call it
        // after changing that list in bulk.
        notifyDataSetChanged();
    }

    private String[] videoInfo;

    /**
     * Exact, case-sensitive match against the videoInfo entries; returns false when the array is
     * null or empty.
     */
    private boolean isHasVideoInfo(String type) {
        boolean temp = false;
        if (videoInfo != null && videoInfo.length > 0) {
            for (int i = 0; i < videoInfo.length; i++) {
                if (videoInfo[i].equals(type)) {
                    temp = true;
                    break;
                }
            }
        }

        return temp;
    }
}
