/*
 * Gives a ListView an elastic overscroll: dragging past the top or bottom grows an empty header or
 * footer view, and releasing animates it back to zero height. onTouchEvent turns finger movement
 * into damped height changes through updateHeaderHeight and updateFooterHeight, both of which pass
 * through the half-height cap in setHeightSize. On release or cancel, resetHeaderHeight or
 * resetFooterHeight starts a Scroller from the current height down to 0 and records in mScrollBack
 * which view it drives, and computeScroll applies the Scroller's current value each frame.
 * onScroll keeps mTotalItemCount current so the bottom edge can be detected.
 */
package com.raltafen.dlsecondhospital.publics.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.Scroller;

/**
 * 上下拖动时头尾弹性拉伸、松手回弹的ListView
 */
public class SlideListView extends ListView implements AbsListView.OnScrollListener {
    /**
     * Raw Y of the previous touch event; each move measures its delta against it and then replaces
     * it.
     */
    private float mLastY = -1;
    private Scroller mScroller;
    private View mHeaderView;
    private View mFooterView;
    /**
     * Total from the latest onScroll callback, which counts the spacer header and footer too, so
     * the last position is the footer.
     */
    private int mTotalItemCount;
    private float deltaY;
    /**
     * Drag divisor: a 90 px finger move changes the spacer by 50 px, and by about 27 px once the
     * spacer is taller than a third of the list.
     */
    private static final float OFFSET_RADIO = 1.8f;
    private static final int SCROLLBACK_HEADER = 0;
    private static final int SCROLLBACK_FOOTER = 1;
    private static final int SCROLL_DURATION = 400;
    /**
     * Which spacer the running Scroller animation resizes; set just before each startScroll and
     * read in computeScroll.
     */
    private int mScrollBack;

    public SlideListView(Context context) {
        super(context);
        initView();
    }

    public SlideListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SlideListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    @SuppressLint("NewApi")
    private void initView() {
        // Turns off the built-in overscroll effect so that only the spacer stretch is seen.
        if (android.os.Build.VERSION.SDK_INT > 8)
            setOverScrollMode(OVER_SCROLL_NEVER);
        mScroller = new Scroller(getContext(), new DecelerateInterpolator());
        // Registers the list as its own scroll listener so onScroll can keep mTotalItemCount
        // current.
        super.setOnScrollListener(this);

        mHeaderView = new View(getContext());
        // Zero-height spacers added as not selectable and with no data; their height is their only
        // visible effect.
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, 0);
        mHeaderView.setLayoutParams(layoutParams);
        addHeaderView(mHeaderView, null, false);
        mFooterView = new View(getContext());
        AbsListView.LayoutParams fLayoutParams = new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, 0);
        mFooterView.setLayoutParams(fLayoutParams);
        addFooterView(mFooterView, null, false);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mLastY = ev.getRawY();
                    break;

                case MotionEvent.ACTION_MOVE:
                    deltaY = ev.getRawY() - mLastY;
                    mLastY = ev.getRawY();
                    // At the top, a downward drag grows the header, while an upward drag with the
                    // header still open shrinks it and returns false, skipping super so the list
                    // doesn't scroll until the header has collapsed.
                    if (getFirstVisiblePosition() == 0) {
                        if (deltaY > 0) {
                            updateHeaderHeight(deltaY / OFFSET_RADIO);
                        } else {
                            if (mHeaderView.getLayoutParams().height > 0) {
                                updateHeaderHeight(deltaY / OFFSET_RADIO);
                                return false;
                            }
                        }

                    } else if (getLastVisiblePosition() == mTotalItemCount - 1) {
                        if (deltaY < 0) {
                            updateFooterHeight(-deltaY / OFFSET_RADIO);
                        } else {
                            if (mFooterView.getLayoutParams().height > 0) {
                                updateFooterHeight(-deltaY / OFFSET_RADIO);
                                return false;
                            }
                        }
                    }
                    break;
                // Any other action, including ACTION_UP and ACTION_CANCEL, springs the spacer at
                // the current edge back to zero.
                default:
                    if (getFirstVisiblePosition() == 0) {
                        resetHeaderHeight();
                    } else if (isLastPosition()) {
                        resetFooterHeight();
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            try {
                if (mScrollBack == SCROLLBACK_HEADER) {
                    setHeightSize(mHeaderView, mScroller.getCurrY());
                } else {
                    setHeightSize(mFooterView, mScroller.getCurrY());
                }
                // Requests another frame so computeScroll keeps stepping until the Scroller
                // finishes.
                postInvalidate();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.computeScroll();
    }

    /**
     * Sizes above half the list height are ignored rather than clamped, so the spacer stops at its
     * last accepted size; e.g. in a 900 px list any size over 450 is dropped.
     */
    public void setHeightSize(View view, int size) {
        AbsListView.LayoutParams layoutParams = (LayoutParams) view
                .getLayoutParams();
        if (size <= getHeight() / 2) {
            layoutParams.height = size;
            view.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        mTotalItemCount = totalItemCount;
    }

    public boolean isLastPosition() {
        if (getLastVisiblePosition() == mTotalItemCount - 1) {
            return true;
        }
        return false;
    }

    private void updateHeaderHeight(float delta) {
        int height = mHeaderView.getLayoutParams().height;
        if (height > getHeight() / 3) {
            delta = delta / OFFSET_RADIO;
        }
        // The float delta is truncated toward zero, so a damped move smaller than one pixel
        // changes nothing.
        setHeightSize(mHeaderView, (int) delta + height);
    }

    private void updateFooterHeight(float delta) {
        int height = mFooterView.getLayoutParams().height;
        if (height > getHeight() / 3) {
            delta = delta / OFFSET_RADIO;
        }
        setHeightSize(mFooterView, (int) delta + height);
    }

    private void resetHeaderHeight() {
        if (mHeaderView == null) {
            return;
        }
        // Uses the measured height, not the layout params, as the animation start; e.g. a 200 px
        // header animates from 200 to 0 over 400 ms.
        int height = mHeaderView.getHeight();
        if (height > 0) {
            mScrollBack = SCROLLBACK_HEADER;
            mScroller.startScroll(0, height, 0, -height, SCROLL_DURATION);
            invalidate();
        }
    }

    private void resetFooterHeight() {
        if (mFooterView == null) {
            return;
        }
        int height = mFooterView.getHeight();
        if (height > 0) {
            mScrollBack = SCROLLBACK_FOOTER;
            mScroller.startScroll(0, height, 0, -height, SCROLL_DURATION);
            invalidate();
        }
    }
}
