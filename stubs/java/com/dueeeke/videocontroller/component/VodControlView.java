// Stand-in for DKPlayer's VodControlView (the on-demand bottom bar), a plain view.
package com.dueeeke.videocontroller.component;

import android.content.Context;
import android.widget.FrameLayout;

public class VodControlView extends FrameLayout {

    public VodControlView(Context context) {
        super(context);
    }
}
