package com.android.valnevio.browsersdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The browser screen's vertical layout: the title bar above the tabs.
 */
public class CustomScreenLinearLayout extends LinearLayout {

    public CustomScreenLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
