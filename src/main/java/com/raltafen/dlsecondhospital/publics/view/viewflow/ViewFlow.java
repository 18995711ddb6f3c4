/*
 * Lays every adapter item side by side as a full-width child and shows one at a time by scrolling
 * this view: page i sits at x = i × width. A drag moves the scroll directly. On release,
 * snapToScreen picks the page, updates mCurrentScreen, notifies listeners and starts a Scroller
 * animation, which computeScroll plays out frame by frame. Every scroll change, whatever its
 * source, is forwarded to the indicator so its dot follows. The adapter's data-set observer
 * rebuilds all children and stays on the current page.
 */
package com.raltafen.dlsecondhospital.publics.view.viewflow;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Scroller;

/**
 * Horizontal paging view fed by an Adapter: one full-width page per item, swiped or snapped one
 * page at a time, with an optional timer that advances the pages by itself. Each change of page is
 * reported to the ViewSwitchListener and the flow indicator as soon as the page is chosen; the
 * scroll to it only animates.
 */
public class ViewFlow extends AdapterView<Adapter> {

    /**
     * Fling threshold in pixels per second, since the tracker computes velocity per 1000 ms.
     */
    private static final int SNAP_VELOCITY = 600;
    private static final int TOUCH_STATE_REST = 0;
    /**
     * SCROLLING means the gesture belongs to this view rather than to its children.
     */
    private static final int TOUCH_STATE_SCROLLING = 1;

    private Adapter mAdapter;
    private int mCurrentScreen = 0;
    private Scroller mScroller;
    private VelocityTracker mVelocityTracker;
    private int mTouchState = TOUCH_STATE_REST;
    private float mLastMotionX;
    private int mTouchSlop;
    private int mMaximumVelocity;
    private ViewSwitchListener mViewSwitchListener;
    private CircleFlowIndicator mIndicator;

    /**
     * Bound to the main looper, so auto-flow steps run on the UI thread whichever thread starts
     * the timer.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private int mTimeSpan = 0;
    private boolean mAutoFlow = false;

    /**
     * Advances to the next page, wrapping after the last. The next step is posted before the
     * switch is reported, so a listener calling stopAutoFlowTimer really stops it.
     */
    private final Runnable mAutoFlowRunnable = new Runnable() {
        @Override
        public void run() {
            // The count check also keeps the modulo below from dividing by zero.
            if (!mAutoFlow || getViewsCount() == 0) {
                return;
            }
            mHandler.postDelayed(this, mTimeSpan);
            // Wraps from the last page to the first: with 3 pages, page 2 goes to (2 + 1) % 3 = 0,
            // and the scroll animates back across the whole row.
            snapToScreen((mCurrentScreen + 1) % getViewsCount());
        }
    };

    private final DataSetObserver mDataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            // Any change rebuilds every child and keeps the current page, clamped if the list
            // shrank.
            resetViews(mCurrentScreen);
        }

        @Override
        public void onInvalidated() {
            resetViews(mCurrentScreen);
        }
    };

    /**
     * Told of every page change: the page's view and its adapter position.
     */
    public interface ViewSwitchListener {
        void onSwitched(View view, int position);
    }

    public ViewFlow(Context context) {
        super(context);
        init();
    }

    public ViewFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        mScroller = new Scroller(getContext());
        ViewConfiguration configuration = ViewConfiguration.get(getContext());
        mTouchSlop = configuration.getScaledTouchSlop();
        mMaximumVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    public void setOnViewSwitchListener(ViewSwitchListener l) {
        mViewSwitchListener = l;
    }

    public void setFlowIndicator(CircleFlowIndicator flowIndicator) {
        mIndicator = flowIndicator;
        // The indicator reads this flow's width and count, so the link runs both ways.
        mIndicator.setViewFlow(this);
    }

    /**
     * Starts advancing one page every timeSpan milliseconds.
     */
    public void startAutoFlowTimer(int timeSpan) {
        mTimeSpan = timeSpan;
        mAutoFlow = true;
        // Removing any pending step first means a second start only reschedules and never runs two
        // chains of steps.
        mHandler.removeCallbacks(mAutoFlowRunnable);
        mHandler.postDelayed(mAutoFlowRunnable, timeSpan);
    }

    public void stopAutoFlowTimer() {
        mAutoFlow = false;
        mHandler.removeCallbacks(mAutoFlowRunnable);
    }

    @Override
    public Adapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        setAdapter(adapter, 0);
    }

    /**
     * Shows the adapter's items starting at initialPosition. Only the indicator is told of this
     * first position, not the ViewSwitchListener.
     */
    public void setAdapter(Adapter adapter, int initialPosition) {
        // The old adapter's observer is dropped so its changes stop rebuilding this view.
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mDataSetObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mDataSetObserver);
        }
        resetViews(initialPosition);
    }

    public int getViewsCount() {
        return mAdapter == null ? 0 : mAdapter.getCount();
    }

    @Override
    public View getSelectedView() {
        // Children are in adapter order, one per item, so the page index is also the child index.
        return mCurrentScreen < getChildCount() ? getChildAt(mCurrentScreen) : null;
    }

    @Override
    public int getSelectedItemPosition() {
        return mCurrentScreen;
    }

    /**
     * Jumps straight to a page (no animation) and reports the switch.
     */
    @Override
    public void setSelection(int position) {
        if (getViewsCount() == 0) {
            return;
        }
        // Stopping the scroller first keeps computeScroll from pulling the view away from the page
        // just set.
        mScroller.forceFinished(true);
        mCurrentScreen = Math.max(0, Math.min(position, getViewsCount() - 1));
        scrollTo(mCurrentScreen * getWidth(), 0);
        // Unlike snapToScreen, this reports the switch even when the position did not change.
        notifySwitched();
    }

    private void resetViews(int position) {
        removeAllViewsInLayout();
        int count = getViewsCount();
        for (int i = 0; i < count; i++) {
            // A null convertView means every item gets a new view, and all pages are built and
            // kept at once.
            View child = mAdapter.getView(i, null, this);
            LayoutParams lp = child.getLayoutParams();
            if (lp == null) {
                lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            }
            addViewInLayout(child, -1, lp, true);
        }
        // Clamps the requested page: with 3 items, 5 becomes 2; with none, the page is 0.
        mCurrentScreen = count == 0 ? 0 : Math.max(0, Math.min(position, count - 1));
        // Before the first layout getWidth is 0, so onLayout corrects this scroll once the size is
        // known.
        scrollTo(mCurrentScreen * getWidth(), 0);
        if (mIndicator != null && count > 0) {
            mIndicator.onSwitched(getChildAt(mCurrentScreen), mCurrentScreen);
        }
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int maxHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(childWidthSpec, heightMeasureSpec);
            maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
        }
        int height;
        // EXACTLY takes the given height. AT_MOST takes the tallest child, capped at the limit. An
        // unbounded spec takes the tallest child.
        if (heightMode == MeasureSpec.EXACTLY) {
            height = heightSize;
        } else if (heightMode == MeasureSpec.AT_MOST) {
            height = Math.min(maxHeight, heightSize);
        } else {
            height = maxHeight;
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Children measured to a different height are measured again so they fill the final
            // height exactly.
            if (child.getMeasuredHeight() != height) {
                child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            }
            // Page i spans x from i × width to (i + 1) × width: with width 1080, page 2 covers
            // 2160 to 3240.
            child.layout(i * width, 0, (i + 1) * width, height);
        }
        // After a size change the scroll is realigned to the current page, but not during an
        // animation, so a running snap finishes first.
        if (changed && mScroller.isFinished()) {
            scrollTo(mCurrentScreen * width, 0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastMotionX = ev.getX();
                // A touch that lands while the pages are still moving is taken at once, letting
                // the finger catch the animation.
                mTouchState = mScroller.isFinished() ? TOUCH_STATE_REST : TOUCH_STATE_SCROLLING;
                break;
            case MotionEvent.ACTION_MOVE:
                // Horizontal movement past the touch slop takes the gesture from the children;
                // returning true sends the rest of it to onTouchEvent.
                if (Math.abs(ev.getX() - mLastMotionX) > mTouchSlop) {
                    mTouchState = TOUCH_STATE_SCROLLING;
                    mLastMotionX = ev.getX();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mTouchState = TOUCH_STATE_REST;
                break;
        }
        return mTouchState == TOUCH_STATE_SCROLLING;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // With no pages there is nothing to drag, so the touch is left to other views.
        if (getViewsCount() == 0) {
            return false;
        }
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(ev);

        float x = ev.getX();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (!mScroller.isFinished()) {
                    // Aborting leaves the pages where the finger caught them, while mCurrentScreen
                    // still holds the page the snap was heading to.
                    mScroller.abortAnimation();
                }
                mLastMotionX = x;
                mTouchState = TOUCH_STATE_REST;
                break;
            case MotionEvent.ACTION_MOVE:
                // Positive when the finger moves left, which scrolls toward later pages.
                int deltaX = (int) (mLastMotionX - x);
                if (mTouchState != TOUCH_STATE_SCROLLING && Math.abs(deltaX) > mTouchSlop) {
                    mTouchState = TOUCH_STATE_SCROLLING;
                }
                if (mTouchState == TOUCH_STATE_SCROLLING) {
                    mLastMotionX = x;
                    int maxScroll = (getViewsCount() - 1) * getWidth();
                    // Clamped between the first and last page: with 4 pages of width 1080, the
                    // scroll stays within 0 to 3240.
                    int target = Math.max(0, Math.min(getScrollX() + deltaX, maxScroll));
                    scrollTo(target, 0);
                }
                break;
            case MotionEvent.ACTION_UP:
                mVelocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
                int velocityX = (int) mVelocityTracker.getXVelocity();
                // A fast fling moves exactly one page: a rightward fling (positive velocity) goes
                // to the previous page and a leftward one to the next. A slower release goes to
                // the nearest page.
                if (velocityX > SNAP_VELOCITY && mCurrentScreen > 0) {
                    snapToScreen(mCurrentScreen - 1);
                } else if (velocityX < -SNAP_VELOCITY && mCurrentScreen < getViewsCount() - 1) {
                    snapToScreen(mCurrentScreen + 1);
                } else {
                    snapToDestination();
                }
                releaseVelocityTracker();
                mTouchState = TOUCH_STATE_REST;
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture settles on the nearest page.
                snapToDestination();
                releaseVelocityTracker();
                mTouchState = TOUCH_STATE_REST;
                break;
        }
        return true;
    }

    private void releaseVelocityTracker() {
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }

    private void snapToDestination() {
        int width = getWidth();
        if (width == 0) {
            return;
        }
        // Adding half a width rounds to the nearest page: with width 1080, scroll 1700 gives 2240
        // / 1080 = 2 and scroll 1500 gives 2040 / 1080 = 1.
        snapToScreen((getScrollX() + width / 2) / width);
    }

    private void snapToScreen(int whichScreen) {
        // With no pages the clamp gives min(n, -1) and then 0, so the index never goes negative.
        whichScreen = Math.max(0, Math.min(whichScreen, getViewsCount() - 1));
        boolean changed = whichScreen != mCurrentScreen;
        mCurrentScreen = whichScreen;
        int delta = whichScreen * getWidth() - getScrollX();
        // The animation takes 2 ms per pixel, capped at 600 ms: 200 px takes 400 ms and a full
        // 1080 px page takes 600 ms.
        mScroller.startScroll(getScrollX(), 0, delta, 0, Math.min(Math.abs(delta) * 2, 600));
        invalidate();
        if (changed) {
            // Listeners hear of the new page at once, before the animation reaches it, and only
            // when the page really changed.
            notifySwitched();
        }
    }

    private void notifySwitched() {
        View view = getChildAt(mCurrentScreen);
        if (mIndicator != null) {
            mIndicator.onSwitched(view, mCurrentScreen);
        }
        if (mViewSwitchListener != null) {
            mViewSwitchListener.onSwitched(view, mCurrentScreen);
        }
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            // Each frame moves to the scroller's current point and asks for another frame until
            // the animation ends.
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            postInvalidate();
        }
    }

    @Override
    protected void onScrollChanged(int h, int v, int oldh, int oldv) {
        super.onScrollChanged(h, v, oldh, oldv);
        if (mIndicator != null) {
            // Every scroll reaches the indicator here, whether it comes from dragging, snapping or
            // a jump.
            mIndicator.onScrolled(h, v, oldh, oldv);
        }
    }
}
