// Stand-in for zrc.widget.ZrcListView (pull-to-refresh / load-more list), written from the app's calls.
package zrc.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView with a refresh header and a load-more footer.
 * <ul>
 * <li>{@link #refresh()} or pulling the list down past the header's height (with a header set)
 * starts a refresh: the header shows "正在刷新..." and the refresh {@link OnStartListener} runs.
 * {@link #setRefreshSuccess()} / {@link #setRefreshFail()} end it.</li>
 * <li>{@link #startLoadMore()} arms load-more. When the end of the list comes into view the
 * footer shows "正在加载..." and the load-more listener runs once; the next
 * {@link #startLoadMore()} arms it again, {@link #stopLoadMore()} switches it off.</li>
 * </ul>
 * Positions given to {@link OnItemClickListener} and {@link #setSelection(int)} are positions in
 * the adapter passed to {@link #setAdapter(ListAdapter)}, without the header.
 */
public class ZrcListView extends ListView {

    public interface OnItemClickListener {
        void onItemClick(ZrcListView parent, View view, int position, long id);
    }

    public interface OnStartListener {
        void onStart();
    }

    private static final int RESULT_SHOW_MS = 600;

    private SimpleHeader mHeader;
    private SimpleFooter mFooter;
    private ListAdapter mAdapter;
    private OnStartListener mRefreshListener;
    private OnStartListener mLoadMoreListener;
    private int mTopInAnim;
    private int mBottomInAnim;

    private boolean mRefreshing;
    private boolean mLoadMoreArmed;
    private boolean mLoadingMore;

    private final int mTouchSlop;
    private float mDownY;
    private boolean mPulling;
    private int mPullHeight;

    private int mScrollState = OnScrollListener.SCROLL_STATE_IDLE;
    private int mLastFirst = -1;
    private int mLastLast = -1;

    private final Runnable mHideHeader = new Runnable() {
        @Override
        public void run() {
            if (!mRefreshing && mHeader != null) {
                mHeader.hide();
            }
        }
    };

    private final Runnable mFireLoadMore = new Runnable() {
        @Override
        public void run() {
            if (mLoadingMore && mLoadMoreListener != null) {
                mLoadMoreListener.onStart();
            }
        }
    };

    public ZrcListView(Context context) {
        this(context, null);
    }

    public ZrcListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public ZrcListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        super.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                mScrollState = scrollState;
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                animateNewItems(firstVisibleItem, visibleItemCount);
                checkLoadMore(firstVisibleItem, visibleItemCount, totalItemCount);
            }
        });
    }

    public void setHeadable(SimpleHeader header) {
        if (mHeader != null) {
            removeHeaderView(mHeader);
        }
        mHeader = header;
        addHeaderView(header, null, false);
    }

    public void setFootable(SimpleFooter footer) {
        if (mFooter != null) {
            removeFooterView(mFooter);
        }
        mFooter = footer;
        addFooterView(footer, null, false);
    }

    public void setItemAnimForTopIn(int animRes) {
        mTopInAnim = animRes;
    }

    public void setItemAnimForBottomIn(int animRes) {
        mBottomInAnim = animRes;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        mAdapter = adapter;
        super.setAdapter(adapter);
    }

    public void setOnItemClickListener(final OnItemClickListener listener) {
        if (listener == null) {
            super.setOnItemClickListener(null);
            return;
        }
        super.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int dataPosition = position - getHeaderViewsCount();
                if (mAdapter != null && dataPosition >= 0 && dataPosition < mAdapter.getCount()) {
                    listener.onItemClick(ZrcListView.this, view, dataPosition, id);
                }
            }
        });
    }

    public void setOnRefreshStartListener(OnStartListener listener) {
        mRefreshListener = listener;
    }

    public void setOnLoadMoreStartListener(OnStartListener listener) {
        mLoadMoreListener = listener;
    }

    /** Starts a refresh, as if the list had been pulled down, and runs the refresh listener. */
    public void refresh() {
        removeCallbacks(mHideHeader);
        mRefreshing = true;
        if (mHeader != null) {
            mHeader.showRefreshing();
        }
        if (mRefreshListener != null) {
            mRefreshListener.onStart();
        }
    }

    public void setRefreshSuccess() {
        endRefresh("刷新成功");
    }

    public void setRefreshFail() {
        endRefresh("刷新失败");
    }

    /** Arms load-more; also ends a load-more that is running. */
    public void startLoadMore() {
        mLoadMoreArmed = true;
        endLoadMore();
    }

    /** Switches load-more off (everything is loaded). */
    public void stopLoadMore() {
        mLoadMoreArmed = false;
        endLoadMore();
    }

    /**
     * Selects a position of the adapter given to {@link #setAdapter(ListAdapter)}; 0 scrolls to
     * the very top, header included.
     */
    @Override
    public void setSelection(int position) {
        super.setSelection(position <= 0 ? 0 : position + getHeaderViewsCount());
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mPulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                if (!mPulling && dy > mTouchSlop && canPull()) {
                    mPulling = true;
                    mDownY = ev.getY();
                    dy = 0;
                }
                if (mPulling) {
                    mPullHeight = Math.max(0, (int) (dy / 2));
                    mHeader.showPull(mPullHeight);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mPulling) {
                    mPulling = false;
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP
                            && mPullHeight >= mHeader.getContentHeight()) {
                        refresh();
                    } else {
                        mHeader.hide();
                    }
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    private boolean canPull() {
        if (mHeader == null || mRefreshing) {
            return false;
        }
        if (getFirstVisiblePosition() != 0) {
            return false;
        }
        return getChildCount() == 0 || getChildAt(0).getTop() >= getListPaddingTop();
    }

    private void endRefresh(String result) {
        mRefreshing = false;
        if (mHeader != null) {
            mHeader.showResult(result);
            removeCallbacks(mHideHeader);
            postDelayed(mHideHeader, RESULT_SHOW_MS);
        }
    }

    private void endLoadMore() {
        mLoadingMore = false;
        removeCallbacks(mFireLoadMore);
        if (mFooter != null) {
            mFooter.showLoading(false);
        }
    }

    private void checkLoadMore(int first, int visibleCount, int total) {
        if (!mLoadMoreArmed || mLoadingMore || mRefreshing || mLoadMoreListener == null) {
            return;
        }
        if (mAdapter == null || mAdapter.getCount() == 0 || visibleCount == 0) {
            return;
        }
        if (first + visibleCount >= total) {
            mLoadingMore = true;
            if (mFooter != null) {
                mFooter.showLoading(true);
            }
            // Runs after the current layout or scroll step, since the listener changes the list.
            post(mFireLoadMore);
        }
    }

    private void animateNewItems(int first, int visibleCount) {
        int last = first + visibleCount - 1;
        if (mScrollState != OnScrollListener.SCROLL_STATE_IDLE && visibleCount > 0) {
            if (mTopInAnim != 0 && mLastFirst >= 0 && first < mLastFirst) {
                getChildAt(0).startAnimation(AnimationUtils.loadAnimation(getContext(), mTopInAnim));
            }
            if (mBottomInAnim != 0 && mLastLast >= 0 && last > mLastLast) {
                getChildAt(visibleCount - 1).startAnimation(AnimationUtils.loadAnimation(getContext(), mBottomInAnim));
            }
        }
        mLastFirst = first;
        mLastLast = last;
    }
}
