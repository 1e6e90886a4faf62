// Stand-in for com.astuetz.PagerSlidingTabStripTwo (tab strip for a ViewPager), written from the app's calls.
package com.astuetz;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of tabs, one per page of the ViewPager given to {@link #setViewPager(ViewPager)}, titled
 * with the adapter's page titles. Tapping a tab shows its page; the current tab has a coloured
 * title and a line under it that follows the pager's scrolling. Page changes are passed on to the
 * listener given to {@link #setOnPageChangeListener}.
 */
public class PagerSlidingTabStripTwo extends HorizontalScrollView {
    private static final int SELECTED_COLOR = 0xFF2195F2;
    private static final int NORMAL_COLOR = 0xFF666666;

    private final LinearLayout mTabsContainer;
    private final Paint mIndicatorPaint = new Paint();
    private final int mIndicatorHeight;
    private final int mTabPadding;

    private ViewPager mPager;
    private ViewPager.OnPageChangeListener mDelegatePageListener;
    private boolean mShouldExpand;
    private int mCurrentPosition;
    private float mCurrentPositionOffset;

    public PagerSlidingTabStripTwo(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStripTwo(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagerSlidingTabStripTwo(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setFillViewport(true);
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        mTabsContainer = new LinearLayout(context);
        mTabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(mTabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        float density = getResources().getDisplayMetrics().density;
        mIndicatorHeight = (int) (2 * density + 0.5f);
        mTabPadding = (int) (16 * density + 0.5f);
        mIndicatorPaint.setColor(SELECTED_COLOR);
        mIndicatorPaint.setStyle(Paint.Style.FILL);
    }

    /** true: the tabs share the strip's width equally. */
    public void setShouldExpand(boolean shouldExpand) {
        mShouldExpand = shouldExpand;
        if (mPager != null) {
            buildTabs();
        }
    }

    public void setViewPager(ViewPager pager) {
        mPager = pager;
        pager.addOnPageChangeListener(new PageListener());
        mCurrentPosition = pager.getCurrentItem();
        buildTabs();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mDelegatePageListener = listener;
    }

    private void buildTabs() {
        mTabsContainer.removeAllViews();
        PagerAdapter adapter = mPager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            CharSequence title = adapter.getPageTitle(i);
            tab.setText(title == null ? "" : title);
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tab.setSingleLine();
            tab.setPadding(mTabPadding, mTabPadding / 2, mTabPadding, mTabPadding / 2);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPager.setCurrentItem(position);
                }
            });
            LinearLayout.LayoutParams params = mShouldExpand
                    ? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f)
                    : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mTabsContainer.addView(tab, params);
        }
        updateTabColors(mPager.getCurrentItem());
    }

    private void updateTabColors(int selected) {
        for (int i = 0; i < mTabsContainer.getChildCount(); i++) {
            ((TextView) mTabsContainer.getChildAt(i)).setTextColor(i == selected ? SELECTED_COLOR : NORMAL_COLOR);
        }
    }

    private void scrollToTab(int position, float offset) {
        View tab = mTabsContainer.getChildAt(position);
        if (tab != null) {
            int target = tab.getLeft() + (int) (offset * tab.getWidth()) - (getWidth() - tab.getWidth()) / 2;
            scrollTo(Math.max(0, target), 0);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View current = mTabsContainer.getChildAt(mCurrentPosition);
        if (current == null) {
            return;
        }
        float left = current.getLeft();
        float right = current.getRight();
        View next = mTabsContainer.getChildAt(mCurrentPosition + 1);
        if (mCurrentPositionOffset > 0f && next != null) {
            left = left + mCurrentPositionOffset * (next.getLeft() - left);
            right = right + mCurrentPositionOffset * (next.getRight() - right);
        }
        int height = getHeight();
        canvas.drawRect(left, height - mIndicatorHeight, right, height, mIndicatorPaint);
    }

    private class PageListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            mCurrentPosition = position;
            mCurrentPositionOffset = positionOffset;
            scrollToTab(position, positionOffset);
            invalidate();
            if (mDelegatePageListener != null) {
                mDelegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            mCurrentPosition = position;
            mCurrentPositionOffset = 0f;
            updateTabColors(position);
            invalidate();
            if (mDelegatePageListener != null) {
                mDelegatePageListener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (mDelegatePageListener != null) {
                mDelegatePageListener.onPageScrollStateChanged(state);
            }
        }
    }
}
