/*
 * Adds no behaviour to TextView: the three constructors pass their arguments to the matching super
 * constructors, so it inflates from XML with or without a default style.
 */
package com.belsafen.uhoopublic.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The app's plain text view, used in list rows and the user info screen.
 */
public class MyTextView extends TextView {

    public MyTextView(Context context) {
        super(context);
    }

    public MyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
