// Stand-in for zrc.widget.SimpleFooter (ZrcListView load-more footer), written from the app's calls.
package zrc.widget;

import android.content.Context;

/**
 * Footer row of a {@link ZrcListView}: a coloured dot and "正在加载..." while a load-more runs,
 * no height otherwise.
 */
public class SimpleFooter extends StateRow {

    public SimpleFooter(Context context) {
        super(context);
        mText.setText("正在加载...");
        showLoading(false);
    }

    void showLoading(boolean loading) {
        int visibility = loading ? VISIBLE : GONE;
        mCircle.setVisibility(visibility);
        mText.setVisibility(visibility);
        int padding = loading ? dp(12) : 0;
        setPadding(0, padding, 0, padding);
    }
}
