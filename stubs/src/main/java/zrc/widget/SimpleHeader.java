// Stand-in for zrc.widget.SimpleHeader (ZrcListView pull-to-refresh header), written from the app's calls.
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
 * Header row of a {@link ZrcListView}: a coloured dot and a state text. It has no height while
 * idle and grows while the list is pulled down.
 */
public class SimpleHeader extends LinearLayout {
    private final View mCircle;
    private final TextView mText;
    private final int mContentHeight;

    public SimpleHeader(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        mContentHeight = dp(48);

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
        hide();
    }

    public void setTextColor(int color) {
        mText.setTextColor(color);
    }

    public void setCircleColor(int color) {
        ((GradientDrawable) mCircle.getBackground()).setColor(color);
    }

    int getContentHeight() {
        return mContentHeight;
    }

    /** Shows the header at the pulled height, with the hint for that height. */
    void showPull(int height) {
        mCircle.setVisibility(GONE);
        mText.setVisibility(VISIBLE);
        mText.setText(height >= mContentHeight ? "松开刷新" : "下拉刷新");
        setMinimumHeight(height);
        requestLayout();
    }

    void showRefreshing() {
        mCircle.setVisibility(VISIBLE);
        mText.setVisibility(VISIBLE);
        mText.setText("正在刷新...");
        setMinimumHeight(mContentHeight);
        requestLayout();
    }

    void showResult(String text) {
        mCircle.setVisibility(GONE);
        mText.setVisibility(VISIBLE);
        mText.setText(text);
        setMinimumHeight(mContentHeight);
        requestLayout();
    }

    void hide() {
        mCircle.setVisibility(GONE);
        mText.setVisibility(GONE);
        setMinimumHeight(0);
        requestLayout();
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
