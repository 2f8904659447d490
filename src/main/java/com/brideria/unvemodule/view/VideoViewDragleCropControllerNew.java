/*
 * A FrameLayout that plays a chosen video under a drag box, lets the user draw a crop rectangle on
 * it, and crops the source file to that rectangle. init inflates the layout, stores each edge the
 * box reports in four fields, wires the buttons and builds the player controller. When playback
 * starts, the box is resized to the video size plus 50 on each axis. Save maps the stored edges
 * from box pixels to video pixels, then passes the crop to YGVEManager, whose callbacks report to
 * the trim listener. initVideoByURI must be called before save, and onDestroy releases the player.
 */
package com.brideria.unvemodule.view;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dueeeke.videocontroller.StandardVideoController;
import com.dueeeke.videocontroller.component.CompleteView;
import com.dueeeke.videocontroller.component.ErrorView;
import com.dueeeke.videocontroller.component.GestureView;
import com.dueeeke.videocontroller.component.PrepareView;
import com.dueeeke.videocontroller.component.VodControlView;
import com.dueeeke.videoplayer.player.VideoView;
import com.brideria.unvemodule.R;
import com.brideria.unvemodule.YGVECallBack;
import com.brideria.unvemodule.YGVEManager;
import com.brideria.unvemodule.interfaces.IVideoTrimmerView;
import com.brideria.unvemodule.interfaces.VideoTrimListener;
import com.brideria.unvemodule.utils.StorageUtil;

import iknow.android.utils.thread.BackgroundExecutor;
import iknow.android.utils.thread.UiThreadExecutor;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class VideoViewDragleCropControllerNew extends FrameLayout implements IVideoTrimmerView {

    private static final String TAG = VideoViewDragleCropControllerNew.class.getSimpleName();

    /**
     * Last edges reported by the drag box, in the box's own view pixels. All four stay 0 until the
     * first callback, so saving before that gives a crop of width and height 0.
     */
    private int dragleTop, dragleBottom, dragleLeft, dragleRight;

    /**
     * Set only by initVideoByURI and read by onSaveClicked, so saving before a video is loaded
     * throws a NullPointerException on getPath.
     */
    private Uri mSourceUri;

    /**
     * Optional; every use below checks for null, so the view works with no listener set.
     */
    private VideoTrimListener mOnTrimVideoListener;
    private VideoView mVideoView;

    private ImageView mPlayView;
    private RelativeLayout mVideoContainer;

    private VideoClipDragleView videoClipDragleView;

    /**
     * Kept so the crop success callback can build a FileProvider Uri and start the viewer
     * activity.
     */
    private Context mContext;


    /**
     * Each constructor ends in init, so the child views exist no matter how the view is created.
     */
    public VideoViewDragleCropControllerNew(Context context) {
        super(context);
        init(context);
    }

    public VideoViewDragleCropControllerNew(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public VideoViewDragleCropControllerNew(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.mContext = context;
        // Inflating with this as the root adds the layout's views as children, which the
        // findViewById calls below depend on.
        LayoutInflater.from(context).inflate(R.layout.video_edit_dragle_crop_view_new, this);

        mVideoContainer = (RelativeLayout) findViewById(R.id.layout_surface_view);
        mVideoView = (VideoView) findViewById(R.id.video_loader);
        mPlayView = (ImageView) findViewById(R.id.icon_video_play);

        videoClipDragleView = (VideoClipDragleView) findViewById(R.id.video_clip_dragle_view);
        // The lambda receives left, right, top, bottom in that order, which differs from the order
        // of the field declarations.
        videoClipDragleView.setOnDrawListener((left, right, top, bottom) -> {
            dragleLeft = left;
            dragleRight = right;
            dragleTop = top;
            dragleBottom = bottom;
        });

        // Both calls need the views found above, so they must stay after the lookups.
        setUpListeners();
        setDKPlayer();
    }

    /**
     * 设置播放器
     */
    private void setDKPlayer() {
        StandardVideoController controller = new StandardVideoController(getContext());
        controller.setEnableOrientation(true);
        PrepareView prepareView = new PrepareView(getContext());//准备播放界面
        controller.addControlComponent(prepareView);
        CompleteView completeView = new CompleteView(getContext());//自动完成播放界面
        controller.addControlComponent(completeView);
        ErrorView errorView = new ErrorView(getContext());//错误界面
        controller.addControlComponent(errorView);
        VodControlView vodControlView = new VodControlView(getContext());//点播底部控制条
        controller.addControlComponent(vodControlView);
        GestureView gestureControlView = new GestureView(getContext());//滑动控制视图
        controller.addControlComponent(gestureControlView);
        // The controller is attached only after all five components are added to it.
        mVideoView.setVideoController(controller);

        mVideoView.setOnStateChangeListener(new VideoView.OnStateChangeListener() {
            @Override
            public void onPlayerStateChanged(int playerState) {
            }

            @Override
            public void onPlayStateChanged(int playState) {
                // Only STATE_PLAYING is handled, so pausing, completion or errors leave the box
                // size and the icon as they were.
                switch (playState) {
                    case VideoView.STATE_PLAYING://开始播放
                        //获取到播放窗口的宽高
                        int[] videoSize = mVideoView.getVideoSize();
                        //更改配置，使虚线框比播放窗口宽高各大50
                        ViewGroup.LayoutParams params = videoClipDragleView.getLayoutParams();
                        // Example: a getVideoSize result of {640, 360} gives a box of 690 by 410.
                        params.width = videoSize[0] + 50;
                        params.height = videoSize[1] + 50;
                        videoClipDragleView.setLayoutParams(params);
                        // This runs on every start, including starts from the controller's own
                        // buttons, so the icon follows playback started outside this class.
                        setPlayPauseViewIcon(true);
                        break;
                }
            }
        });
    }

    public void initVideoByURI(final Uri videoURI) {
        mSourceUri = videoURI;
        // The player gets the Uri's path string, not the Uri itself.
        mVideoView.setUrl(videoURI.getPath());
        // Starts playback right away, because the new player is not yet playing.
        playVideoOrPause();
    }

    /**
     * Only notifies the listener; playback is not stopped here.
     */
    private void onCancelClicked() {
        if (mOnTrimVideoListener != null)
            mOnTrimVideoListener.onCancel();
    }

    private void videoPrepared(MediaPlayer mp) {
        ViewGroup.LayoutParams lp = mVideoView.getLayoutParams();

        int videoWidth = mp.getVideoWidth();
        int videoHeight = mp.getVideoHeight();
        float heightRatio = (float) videoHeight / (float) videoWidth;

        int containerWidth = mVideoContainer.getWidth();
        int containerHeight = mVideoContainer.getHeight();

        if (videoHeight > videoWidth) {
            lp.width = containerWidth;
            lp.height = containerHeight;
        } else {
            lp.width = containerWidth;
            lp.height = (int) ((float) lp.width * heightRatio);
        }

        mVideoView.setLayoutParams(lp);
    }

    private void videoCompleted() {
        setPlayPauseViewIcon(false);
    }

    private void onVideoReset() {
        mVideoView.pause();
        setPlayPauseViewIcon(false);
    }

    private void playVideoOrPause() {
        if (mVideoView.isPlaying()) {
            mVideoView.pause();
        } else {
            mVideoView.start();
        }
        // The icon follows isPlaying after the call rather than assuming the toggle worked. If
        // start has not begun yet, the icon shows play until the STATE_PLAYING handler switches
        // it.
        setPlayPauseViewIcon(mVideoView.isPlaying());
    }

    /**
     * For the host's lifecycle; it does nothing when the video is not playing.
     */
    public void onVideoPause() {
        if (mVideoView.isPlaying()) {
            mVideoView.pause();
            setPlayPauseViewIcon(false);
        }
    }

    public void setOnTrimVideoListener(VideoTrimListener onTrimVideoListener) {
        mOnTrimVideoListener = onTrimVideoListener;
    }

    private void setUpListeners() {
        findViewById(R.id.cancelBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onCancelClicked();
            }
        });

        findViewById(R.id.finishBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onSaveClicked();
            }
        });

        mPlayView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                playVideoOrPause();
            }
        });
    }

    private void onSaveClicked() {
        // Pausing first keeps the frame still while the crop runs in the background.
        mVideoView.pause();

        // The name is only as precise as a second, so two saves in the same second get the same
        // output path.
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault());
        String destinationPath = "trimmedVideo_" + df.format(new Date()) + ".mp4";

        // The stored edges are in the box's view pixels: they are moved to the player's corner and
        // scaled to video pixels. For example, a 1280x720 video shown 640x360 doubles each value.
        int[] videoSize = mVideoView.getVideoSize();
        float scaleX = (float) videoSize[0] / mVideoView.getWidth();
        float scaleY = (float) videoSize[1] / mVideoView.getHeight();
        // Example: edge 40 in a box whose left is 20, over a player whose left is 45, gives 15
        // view pixels, and 30 at a scale of 2.
        int x = (int) ((dragleLeft + videoClipDragleView.getLeft() - mVideoView.getLeft()) * scaleX);
        int y = (int) ((dragleTop + videoClipDragleView.getTop() - mVideoView.getTop()) * scaleY);
        // Width and height come from the edge differences only, so the box offset does not affect
        // them.
        int w = (int) ((dragleRight - dragleLeft) * scaleX);
        int h = (int) ((dragleBottom - dragleTop) * scaleY);

        Log.e("test", "裁剪开始" + w + "," + h + "," + x + "," + y);
        // The crop goes from the source path to the cache directory. Progress and success are
        // forwarded to the listener when one is set. Success also opens the result in a viewer for
        // video/mp4, through the module's FileProvider.
        YGVEManager.getInstance().handleCrop(mSourceUri.getPath(), StorageUtil.getCacheDir() + "/" + destinationPath, w, h, x, y, new YGVECallBack() {
            @Override
            public void onProgress(int progress) {
                Log.e("test", "裁剪进度" + progress);
                if (mOnTrimVideoListener != null)
                    mOnTrimVideoListener.onStartTrim(progress);
            }

            @Override
            public void onSuccess(String outPath) {
                if (mOnTrimVideoListener != null)
                    mOnTrimVideoListener.onFinishTrim(outPath);

                Intent intent = new Intent(Intent.ACTION_VIEW);
                // FileProvider.getUriForFile throws IllegalArgumentException unless this authority
                // matches a provider declared in the manifest that covers the cache directory.
                intent.setDataAndType(FileProvider.getUriForFile(mContext, "com.brideria.picker.video", new File(outPath)), "video/mp4");
                // Without this read grant, the receiving app could not open the content Uri.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                mContext.startActivity(intent);
                Log.e("test", "完成裁剪");
            }

            @Override
            public void onFailure() {
                // A failure is reported as a cancel, and no viewer is opened.
                if (mOnTrimVideoListener != null)
                    mOnTrimVideoListener.onCancel();
            }
        });
    }

    /**
     * The only place the play or pause state is turned into a drawable; every icon change goes
     * through here.
     */
    private void setPlayPauseViewIcon(boolean isPlaying) {
        mPlayView.setImageResource(isPlaying ? R.drawable.ic_video_pause_black : R.drawable.ic_video_play_black);
    }

    @Override
    public void onDestroy() {
        // Cancels all background and UI tasks registered under the empty id, and frees the player.
        BackgroundExecutor.cancelAll("", true);
        UiThreadExecutor.cancelAll("");
        // The player is released after the pending tasks are cancelled, so none of them runs
        // against a released player.
        mVideoView.release();
    }
}
