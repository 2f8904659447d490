// Stand-in for DKPlayer's PrepareView (the prepare overlay), a plain view.
package com.dueeeke.videocontroller.component;

import android.content.Context;
import android.widget.FrameLayout;

public class PrepareView extends FrameLayout {

    public PrepareView(Context context) {
        super(context);
    }
}
