// Stand-in for zrc.widget.SimpleFooter (ZrcListView load-more footer), written from the app's calls.
package zrc.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Footer row of a {@link ZrcListView}: a coloured dot and "正在加载..." while a load-more runs,
 * no height otherwise.
 */
public class SimpleFooter extends LinearLayout {
    private final View mCircle;
    private final TextView mText;

    public SimpleFooter(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        int padding = dp(12);
        setPadding(0, padding, 0, padding);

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
        mText.setText("正在加载...");
        addView(mText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        showLoading(false);
    }

    public void setCircleColor(int color) {
        ((GradientDrawable) mCircle.getBackground()).setColor(color);
    }

    void showLoading(boolean loading) {
        int visibility = loading ? VISIBLE : GONE;
        mCircle.setVisibility(visibility);
        mText.setVisibility(visibility);
        int padding = loading ? dp(12) : 0;
        setPadding(0, padding, 0, padding);
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
