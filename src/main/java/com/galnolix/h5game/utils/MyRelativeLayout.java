/*
 * A RelativeLayout with only the two-argument constructor, which is the one layout inflation
 * calls.
 */
package com.galnolix.h5game.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Root layout of h5_main_activity.
 */
public class MyRelativeLayout extends RelativeLayout {
    public MyRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
