/*
 * Builds the text as a spannable string in which each icon is one character covered by an
 * ImageSpan, so the icons flow and wrap with the text and take the view's current text size. Every
 * call to setImage replaces the whole text.
 */
package com.belsafen.uhoopublic.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView that shows a text followed by an icon repeated a number of times, e.g. a passenger
 * icon once per passenger: setImage("乘客人数 ", R.drawable.icon_pernun, 3, false, 0). With
 * second = true a " + " and secondCount more icons follow (the second order's passengers).
 */
public class ImageSpanTextView extends TextView {

    public ImageSpanTextView(Context context) {
        super(context);
    }

    public ImageSpanTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageSpanTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * A null text counts as empty. For example, text "A" with count 3, second true and secondCount
     * 2 gives "A", three icons, " + " and two icons, so 8 characters follow "A". A count of zero
     * or less adds no icons.
     */
    public void setImage(String text, int drawableResId, int count, boolean second, int secondCount) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text == null ? "" : text);
        appendIcons(builder, drawableResId, count);
        if (second) {
            builder.append(" + ");
            appendIcons(builder, drawableResId, secondCount);
        }
        setText(builder);
    }

    private void appendIcons(SpannableStringBuilder builder, int drawableResId, int count) {
        // Icons are square, with a side equal to the text size in pixels, read once per call; a
        // later text size change shows only after another setImage.
        int size = (int) getTextSize();
        for (int i = 0; i < count; i++) {
            Drawable drawable = getResources().getDrawable(drawableResId);
            drawable.setBounds(0, 0, size, size);
            int start = builder.length();
            // One placeholder character per icon, replaced by the image when drawn.
            builder.append("\u00a0");
            // EXCLUSIVE_EXCLUSIVE keeps each span on its own single character when more text is
            // appended right after it.
            builder.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE), start, builder.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }
}
