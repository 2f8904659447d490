/*
 * Keeps its rectangle in four edge fields. onSizeChanged resets them, touch events move them, and
 * onDraw paints them and passes them to the listener. A listener therefore learns the box only
 * when the view is next drawn.
 */
package com.brideria.unvemodule.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 裁剪用的虚线框：大小变化时框距四边各25，拖动时离触点最近的角跟随手指，不出本视图
 */
public class VideoClipDragleView extends View {

    private static final int INSET = 25;

    public interface OnDrawListener {
        /**
         * Arguments come in left, right, top, bottom order, not the usual left, top, right,
         * bottom.
         */
        void onDraw(int left, int right, int top, int bottom);
    }

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mLeft, mTop, mRight, mBottom;
    // 正在拖动的角：是否左边、是否上边
    private boolean mDragLeft, mDragTop;
    private OnDrawListener mOnDrawListener;

    public VideoClipDragleView(Context context) {
        this(context, null);
    }

    public VideoClipDragleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(Color.WHITE);
        mPaint.setStrokeWidth(3);
        mPaint.setPathEffect(new DashPathEffect(new float[]{15, 10}, 0));
    }

    public void setOnDrawListener(OnDrawListener listener) {
        mOnDrawListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mLeft = INSET;
        mTop = INSET;
        mRight = w - INSET;
        // E.g. a 320×180 view gives the box (25,25)-(295,155).
        mBottom = h - INSET;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x = Math.max(0, Math.min(getWidth(), (int) event.getX()));
        int y = Math.max(0, Math.min(getHeight(), (int) event.getY()));
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // 取最近的角
                mDragLeft = Math.abs(x - mLeft) < Math.abs(x - mRight);
                mDragTop = Math.abs(y - mTop) < Math.abs(y - mBottom);
                break;
            case MotionEvent.ACTION_MOVE:
            // UP moves the corner too, so the final finger position counts even with no MOVE in
            // between.
            case MotionEvent.ACTION_UP:
                if (mDragLeft) {
                    // An edge stops at the opposite edge, so the box can shrink to zero width or
                    // height but never turn inside out. Dragging the left corner to x=300 with the
                    // right edge at 295 leaves left at 295.
                    mLeft = Math.min(x, mRight);
                } else {
                    mRight = Math.max(x, mLeft);
                }
                if (mDragTop) {
                    mTop = Math.min(y, mBottom);
                } else {
                    mBottom = Math.max(y, mTop);
                }
                invalidate();
                break;
        }
        // Consuming every event, ACTION_DOWN included, keeps the rest of the gesture coming to
        // this view.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRect(mLeft, mTop, mRight, mBottom, mPaint);
        if (mOnDrawListener != null) {
            mOnDrawListener.onDraw(mLeft, mRight, mTop, mBottom);
        }
    }
}
