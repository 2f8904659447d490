// Stand-in for DKPlayer's StandardVideoController (plain stand-in): a FrameLayout holding the
// control components it is given over the VideoView.
package com.dueeeke.videocontroller;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class StandardVideoController extends FrameLayout {

    public StandardVideoController(Context context) {
        super(context);
    }

    /** 画面不随设备旋转：这里没有方向传感器 */
    public void setEnableOrientation(boolean enableOrientation) {
    }

    public void addControlComponent(View component) {
        addView(component, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }
}
