// Stand-in for com.chad.library.adapter.base.listener.OnItemChildClickListener (BaseRecyclerViewAdapterHelper), written from the app's calls.
package com.chad.library.adapter.base.listener;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * Added to a RecyclerView showing a {@link BaseQuickAdapter}. A tap (touch down and up without
 * moving) on a row's child view registered with {@link BaseViewHolder#addOnClickListener(int)}
 * calls {@link #onSimpleItemChildClick} with the adapter, that child view and the row's adapter
 * position. When registered views overlap, the one registered first wins. The touch itself still
 * goes on to the views.
 */
public abstract class OnItemChildClickListener implements RecyclerView.OnItemTouchListener {
    private BaseViewHolder mPressedHolder;
    private float mDownX;
    private float mDownY;
    private int mTouchSlop = -1;

    public abstract void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position);

    @Override
    public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (mTouchSlop < 0) {
                    mTouchSlop = ViewConfiguration.get(rv.getContext()).getScaledTouchSlop();
                }
                mDownX = e.getX();
                mDownY = e.getY();
                mPressedHolder = null;
                View row = rv.findChildViewUnder(e.getX(), e.getY());
                if (row != null && rv.getChildViewHolder(row) instanceof BaseViewHolder) {
                    mPressedHolder = (BaseViewHolder) rv.getChildViewHolder(row);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(e.getX() - mDownX) > mTouchSlop || Math.abs(e.getY() - mDownY) > mTouchSlop) {
                    mPressedHolder = null;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mPressedHolder != null) {
                    BaseViewHolder holder = mPressedHolder;
                    mPressedHolder = null;
                    dispatchTap(rv, holder, e.getX(), e.getY());
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                mPressedHolder = null;
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        if (disallowIntercept) {
            mPressedHolder = null;
        }
    }

    private void dispatchTap(RecyclerView rv, BaseViewHolder holder, float x, float y) {
        int position = holder.getAdapterPosition();
        if (position == RecyclerView.NO_POSITION || !(rv.getAdapter() instanceof BaseQuickAdapter)) {
            return;
        }
        for (Integer id : holder.getChildClickViewIds()) {
            View child = holder.itemView.findViewById(id);
            if (child != null && child.isShown() && child.isEnabled() && contains(rv, child, x, y)) {
                onSimpleItemChildClick((BaseQuickAdapter) rv.getAdapter(), child, position);
                return;
            }
        }
    }

    /** Whether (x, y), in the RecyclerView's coordinates, falls inside the child. */
    private static boolean contains(RecyclerView rv, View child, float x, float y) {
        float left = 0;
        float top = 0;
        View view = child;
        while (view != rv) {
            left += view.getLeft() + view.getTranslationX();
            top += view.getTop() + view.getTranslationY();
            ViewParent parent = view.getParent();
            if (!(parent instanceof View)) {
                return false;
            }
            view = (View) parent;
            left -= view.getScrollX();
            top -= view.getScrollY();
        }
        return x >= left && x < left + child.getWidth() && y >= top && y < top + child.getHeight();
    }
}
