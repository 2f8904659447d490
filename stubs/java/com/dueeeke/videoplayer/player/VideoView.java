// Stand-in for DKPlayer's VideoView (a renderer, plain stand-in): a FrameLayout that plays a url
// through android.media.MediaPlayer on a SurfaceView and reports its play states.
package com.dueeeke.videoplayer.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

public class VideoView extends FrameLayout implements SurfaceHolder.Callback {

    public static final int STATE_ERROR = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_PLAYBACK_COMPLETED = 5;

    /**
     * This stub never calls onPlayerStateChanged because it has no fullscreen or tiny-screen mode,
     * while DKPlayer calls it when the screen mode changes.
     */
    public interface OnStateChangeListener {
        void onPlayerStateChanged(int playerState);

        void onPlayStateChanged(int playState);
    }

    private MediaPlayer mMediaPlayer;
    private SurfaceHolder mHolder;
    private OnStateChangeListener mListener;
    private String mUrl;
    private int mState = STATE_IDLE;
    private final int[] mVideoSize = new int[2];

    public VideoView(Context context) {
        this(context, null);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        SurfaceView surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(this);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setUrl(String url) {
        // Releasing here drops any current player, so the next start() prepares the new url from
        // scratch; DKPlayer's setUrl only stores the url.
        release();
        mUrl = url;
    }

    public void setVideoController(View controller) {
        addView(controller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setOnStateChangeListener(OnStateChangeListener listener) {
        mListener = listener;
    }

    /** 未准备时同步准备再播放，暂停或播完时继续播放 */
    public void start() {
        if (mMediaPlayer == null || mState == STATE_ERROR) {
            release();
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setOnCompletionListener(mp -> setState(STATE_PLAYBACK_COMPLETED));
            mMediaPlayer.setOnErrorListener((mp, what, extra) -> {
                setState(STATE_ERROR);
                return true;
            });
            if (mHolder != null) {
                mMediaPlayer.setDisplay(mHolder);
            }
            setState(STATE_PREPARING);
            try {
                mMediaPlayer.setDataSource(mUrl);
                // prepare() blocks the calling thread until the source is ready, and playback
                // starts right after it. DKPlayer prepares asynchronously and reports PREPARED
                // from a callback.
                mMediaPlayer.prepare();
            } catch (Exception e) {
                setState(STATE_ERROR);
                return;
            }
            mVideoSize[0] = mMediaPlayer.getVideoWidth();
            mVideoSize[1] = mMediaPlayer.getVideoHeight();
            setState(STATE_PREPARED);
            requestLayout();
        }
        mMediaPlayer.start();
        setState(STATE_PLAYING);
    }

    public void pause() {
        if (isPlaying()) {
            mMediaPlayer.pause();
            setState(STATE_PAUSED);
        }
    }

    public boolean isPlaying() {
        return mMediaPlayer != null && mState == STATE_PLAYING && mMediaPlayer.isPlaying();
    }

    /** 视频的宽高 */
    public int[] getVideoSize() {
        return mVideoSize;
    }

    public void release() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
            setState(STATE_IDLE);
        }
    }

    private void setState(int state) {
        mState = state;
        if (mListener != null) {
            mListener.onPlayStateChanged(state);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // wrap_content 时按视频原始大小
        if (mVideoSize[0] > 0 && mVideoSize[1] > 0) {
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(resolveSize(mVideoSize[0], widthMeasureSpec), MeasureSpec.EXACTLY);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(resolveSize(mVideoSize[1], heightMeasureSpec), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mHolder = holder;
        if (mMediaPlayer != null) {
            mMediaPlayer.setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        mHolder = null;
        if (mMediaPlayer != null) {
            mMediaPlayer.setDisplay(null);
        }
    }
}
