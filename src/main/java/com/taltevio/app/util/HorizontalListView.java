/*
 * Lays out adapter items left to right and scrolls them by moving one offset. The scroll state is
 * mFirstPosition plus mFirstLeft, the first item's adapter position and its left edge relative to
 * the padding; drags and flings only change mFirstLeft and request layout, and layoutItems
 * rebuilds the visible children from that state and normalises it. Views are reused through
 * mRecycler, keyed by item view type.
 */
package com.taltevio.app.util;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.LinkedList;

/**
 * 横向滚动的列表：按 Adapter 从左到右排列，左右拖动/快速滑动滚动，点击回调 OnItemClickListener
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    private ListAdapter mAdapter;

    /**
     * 第一个子 View 对应的 Adapter 位置，和它左边的位置（≤ 0）
     */
    private int mFirstPosition = 0;
    private int mFirstLeft = 0;
    /**
     * 当前子 View 中第一个的 Adapter 位置（回收时按它取 View 类型）
     */
    private int mChildFirstPosition = 0;

    private final Scroller mScroller;
    private final GestureDetector mGesture;
    private int mLastFlingX;

    /**
     * Spare views per view type, handed back to the adapter as convertView; recycle adds to it and
     * obtainView takes from it.
     */
    private final SparseArray<LinkedList<View>> mRecycler = new SparseArray<>();

    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            // On a data change the children are dropped but the scroll state is kept, so the list
            // stays where it was; layoutItems clamps the state if items were removed.
            removeAllViewsInLayout();
            requestLayout();
            invalidate();
        }

        @Override
        public void onInvalidated() {
            // Invalidation goes further than a change: reset also clears the recycler and scrolls
            // back to the start.
            reset();
            requestLayout();
            invalidate();
        }
    };

    private final Runnable mFlingRunnable = new Runnable() {
        @Override
        public void run() {
            if (mScroller.computeScrollOffset()) {
                int x = mScroller.getCurrX();
                scrollList(x - mLastFlingX);
                mLastFlingX = x;
                if (!mScroller.isFinished()) {
                    post(this);
                }
            }
        }
    };

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
        mGesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                mScroller.forceFinished(true);
                removeCallbacks(mFlingRunnable);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // distanceX is the old x minus the new x, so a drag to the left is positive and
                // moves the content left.
                scrollList((int) distanceX);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                mLastFlingX = 0;
                // The velocity is negated so a leftward fling grows the scroller's x, matching
                // scrollList's sign; the huge range leaves stopping at either end to layoutItems.
                mScroller.fling(0, 0, (int) -velocityX, 0, Integer.MIN_VALUE / 2, Integer.MAX_VALUE / 2, 0, 0);
                post(mFlingRunnable);
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                Rect rect = new Rect();
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    child.getHitRect(rect);
                    if (rect.contains((int) e.getX(), (int) e.getY())) {
                        // Children are in adapter order from mChildFirstPosition, so child i is
                        // that position plus i.
                        int position = mChildFirstPosition + i;
                        performItemClick(child, position, mAdapter.getItemId(position));
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Override
    public ListAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mObserver);
        }
        // A new adapter starts from position 0 with an empty recycler, as its view types may
        // differ.
        reset();
        requestLayout();
        invalidate();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
        // Negative positions become 0; a position past the end is clamped by layoutItems on the
        // next layout.
        mFirstPosition = Math.max(position, 0);
        mFirstLeft = 0;
        requestLayout();
    }

    private void reset() {
        mScroller.forceFinished(true);
        removeCallbacks(mFlingRunnable);
        mFirstPosition = 0;
        mFirstLeft = 0;
        mChildFirstPosition = 0;
        mRecycler.clear();
        removeAllViewsInLayout();
    }

    /**
     * dx > 0：内容向左移动
     */
    private void scrollList(int dx) {
        if (dx == 0) {
            return;
        }
        // mFirstLeft may go positive or far negative here; layoutItems turns it back into a valid
        // first item and offset.
        mFirstLeft -= dx;
        requestLayout();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean handled = super.dispatchTouchEvent(ev);
        // The gesture detector sees every event after the children, so both taps and drags over
        // children reach it; the event counts as handled if either side handled it.
        handled |= mGesture.onTouchEvent(ev);
        return handled;
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mFlingRunnable);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        if (heightMode != MeasureSpec.EXACTLY && mAdapter != null && mAdapter.getCount() > 0) {
            // 高度不固定时按第一项的高度
            View child = obtainView(0);
            measureChild(child, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int height = child.getMeasuredHeight() + getPaddingTop() + getPaddingBottom();
            recycle(0, child);
            if (heightMode == MeasureSpec.AT_MOST) {
                height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
            }
            setMeasuredDimension(getMeasuredWidth(), height);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (mAdapter == null) {
            return;
        }
        int gap = layoutItems();
        // A positive gap means empty space after the last item; shifting mFirstLeft right by it
        // and laying out again closes the space.
        if (gap > 0) {
            // 已经滚到最后一项，右边有空白：往回移
            mScroller.forceFinished(true);
            mFirstLeft += gap;
            layoutItems();
        }
    }

    /**
     * 从 mFirstPosition / mFirstLeft 开始排列子 View，返回最后一项右边的空白宽度（需要往回移的距离）
     */
    private int layoutItems() {
        // All current children go back to the recycler first, so each layout rebuilds the row from
        // scratch out of reused views.
        for (int i = getChildCount() - 1; i >= 0; i--) {
            recycle(mChildFirstPosition + i, getChildAt(i));
        }
        removeAllViewsInLayout();

        int count = mAdapter.getCount();
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (count == 0 || width <= 0) {
            mFirstPosition = 0;
            mFirstLeft = 0;
            return 0;
        }
        // Clamps a start position past the end, e.g. after items were removed or after
        // setSelection.
        if (mFirstPosition >= count) {
            mFirstPosition = count - 1;
            mFirstLeft = 0;
        }
        int heightSpec = MeasureSpec.makeMeasureSpec(Math.max(height, 0), MeasureSpec.EXACTLY);

        // 左边有空白：把前面的项补进来
        while (mFirstLeft > 0 && mFirstPosition > 0) {
            // While the first item's left edge lies inside the view, step back one item and move
            // the edge left by its width; e.g. mFirstLeft 30 with a previous item 100 wide gives
            // -70.
            mFirstPosition--;
            View child = obtainView(mFirstPosition);
            measureChild(child, heightSpec);
            mFirstLeft -= child.getMeasuredWidth();
            recycle(mFirstPosition, child);
        }
        // At item 0 nothing can fill the left gap, so the row snaps back to the start and any
        // fling stops.
        if (mFirstPosition == 0 && mFirstLeft > 0) {
            mScroller.forceFinished(true);
            mFirstLeft = 0;
        }

        int x = mFirstLeft;
        int position = mFirstPosition;
        mChildFirstPosition = mFirstPosition;
        while (position < count && x < width) {
            View child = obtainView(position);
            measureChild(child, heightSpec);
            int childWidth = child.getMeasuredWidth();
            // Items fully left of the view are skipped and the start state moves past them, but
            // only before any child is added and never for the last item.
            if (x + childWidth <= 0 && position < count - 1 && getChildCount() == 0) {
                // 已经完全移出左边
                x += childWidth;
                mFirstPosition = position + 1;
                mFirstLeft = x;
                mChildFirstPosition = mFirstPosition;
                recycle(position, child);
                position++;
                continue;
            }
            addViewInLayout(child, -1, child.getLayoutParams(), true);
            int l = getPaddingLeft() + x;
            child.layout(l, getPaddingTop(), l + childWidth, getPaddingTop() + child.getMeasuredHeight());
            x += childWidth;
            position++;
        }
        // Space is left after the last item only when the content is scrolled; the gap is capped
        // by the total scroll, e.g. 50px of space with only 20px scrolled gives 20.
        if (position >= count && x < width && (mFirstPosition > 0 || mFirstLeft < 0)) {
            return Math.min(width - x, -mFirstLeft + sumWidthBefore(mFirstPosition, heightSpec));
        }
        return 0;
    }

    /**
     * mFirstPosition 前面各项的总宽度
     */
    private int sumWidthBefore(int position, int heightSpec) {
        // Measures each earlier item in turn, reusing recycled views, to find how far the content
        // is scrolled from the start.
        int sum = 0;
        for (int i = 0; i < position; i++) {
            View child = obtainView(i);
            measureChild(child, heightSpec);
            sum += child.getMeasuredWidth();
            recycle(i, child);
        }
        return sum;
    }

    private View obtainView(int position) {
        LinkedList<View> list = mRecycler.get(mAdapter.getItemViewType(position));
        View convertView = list == null ? null : list.poll();
        View child = mAdapter.getView(position, convertView, this);
        if (child.getLayoutParams() == null) {
            child.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return child;
    }

    private void recycle(int position, View child) {
        // Positions outside the adapter's range, e.g. stale ones after a data change, are not
        // recycled, nor are views of a negative (ignored) type.
        if (position < 0 || position >= mAdapter.getCount()) {
            return;
        }
        int type = mAdapter.getItemViewType(position);
        if (type < 0) {
            return;
        }
        LinkedList<View> list = mRecycler.get(type);
        if (list == null) {
            list = new LinkedList<>();
            mRecycler.put(type, list);
        }
        list.offer(child);
    }

    private void measureChild(View child, int heightSpec) {
        ViewGroup.LayoutParams lp = child.getLayoutParams();
        int widthSpec = lp.width > 0
                ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int childHeightSpec;
        // With an unspecified height, as in onMeasure, only a fixed height is imposed; otherwise
        // the usual rules resolve the child's height against the inner height.
        if (MeasureSpec.getMode(heightSpec) == MeasureSpec.UNSPECIFIED) {
            childHeightSpec = lp.height > 0 ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY) : heightSpec;
        } else {
            childHeightSpec = getChildMeasureSpec(heightSpec, 0, lp.height);
        }
        child.measure(widthSpec, childHeightSpec);
    }
}
