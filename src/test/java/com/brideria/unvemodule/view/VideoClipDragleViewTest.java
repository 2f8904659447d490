package com.brideria.unvemodule.view;

import static org.junit.Assert.assertArrayEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The dashed box's rules: 25 px inside on each size change, the nearest corner follows, kept inside. */
@RunWith(RobolectricTestRunner.class)
public class VideoClipDragleViewTest {

    /**
     * The box has no size until layout() is called.
     */
    private final VideoClipDragleView box = new VideoClipDragleView(RuntimeEnvironment.getApplication());

    private void drag(float x0, float y0, float x1, float y1) {
        // Down then move, with no up: the corner grabbed on down follows the move.
        box.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x0, y0, 0));
        box.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x1, y1, 0));
    }

    /** draws the box, returns what it reported: {left, right, top, bottom} */
    private int[] drawn() {
        // Values are filled in the listener's order: left, right, top, bottom.
        int[] drawn = new int[4];
        box.setOnDrawListener((left, right, top, bottom) -> {
            drawn[0] = left;
            drawn[1] = right;
            drawn[2] = top;
            drawn[3] = bottom;
        });
        // createBitmap throws on a zero size, so the box must be laid out before this is called.
        box.draw(new Canvas(Bitmap.createBitmap(box.getWidth(), box.getHeight(), Bitmap.Config.ARGB_8888)));
        return drawn;
    }

    @Test
    public void nearestCornerFollowsTheDragInsideTheView() {
        box.layout(0, 0, 300, 200);
        // A 300x200 view gives 25..275 by 25..175.
        assertArrayEquals(new int[]{25, 275, 25, 175}, drawn());
        // near the top left: only that corner moves
        drag(30, 30, 60, 40);
        // The point (30,30) is nearest the corner at (25,25).
        assertArrayEquals(new int[]{60, 275, 40, 175}, drawn());
        // near the bottom right, dragged out of the view: stops at its edges
        drag(270, 170, 500, 400);
        // The target (500,400) is clamped to the view's 300x200.
        assertArrayEquals(new int[]{60, 300, 40, 200}, drawn());
        // near the top right, dragged past the left edge of the box: stops there
        drag(290, 45, 20, 10);
        // Right stops at left (60), leaving zero width, while top moves freely to 10.
        assertArrayEquals(new int[]{60, 60, 10, 200}, drawn());
        // a new size sets the box 25 px inside again
        box.layout(0, 0, 120, 100);
        // A 120x100 view gives 25..95 by 25..75.
        assertArrayEquals(new int[]{25, 95, 25, 75}, drawn());
    }
}
