// Part of the ZrcListView stand-in: the row of a coloured dot and a grey text that SimpleHeader and SimpleFooter show.
package zrc.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A centred row: a dot (grey until setCircleColor) and a text. */
abstract class StateRow extends LinearLayout {
    final View mCircle;
    final TextView mText;

    StateRow(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);

        mCircle = new View(context);
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(Color.GRAY);
        mCircle.setBackground(dot);
        LayoutParams dotParams = new LayoutParams(dp(10), dp(10));
        dotParams.rightMargin = dp(8);
        addView(mCircle, dotParams);

        mText = new TextView(context);
        mText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mText.setTextColor(Color.GRAY);
        addView(mText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setCircleColor(int color) {
        ((GradientDrawable) mCircle.getBackground()).setColor(color);
    }

    int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
