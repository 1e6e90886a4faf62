// Stand-in for zrc.widget.SimpleHeader (ZrcListView pull-to-refresh header), written from the app's calls.
package zrc.widget;

import android.content.Context;

/**
 * Header row of a {@link ZrcListView}: a coloured dot and a state text. It has no height while
 * idle and grows while the list is pulled down.
 */
public class SimpleHeader extends StateRow {
    private final int mContentHeight;

    public SimpleHeader(Context context) {
        super(context);
        mContentHeight = dp(48);
        hide();
    }

    public void setTextColor(int color) {
        mText.setTextColor(color);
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
}
