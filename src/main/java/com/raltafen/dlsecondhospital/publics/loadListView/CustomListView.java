/*
 * Extends ListView with a pull-down refresh header, a pull-up load-more footer and a placeholder
 * footer that shows a no-data or network-failure view sized to fill the space the rows leave
 * empty. Vertical drags in onTouchEvent are scaled down by OFFSET_RADIO and grow the header at the
 * top or the footer at the bottom. On release, one shared Scroller animates the chosen view,
 * computeScroll applies each frame, and OnScrollLoadDataCallBack is asked to refresh or load more.
 * Latch flags make each request fire once, and the host must call refreshHeadView or
 * refreshFooterView when the work ends to clear them and collapse the view. initHeaderView and
 * initFooterView create the two views and switch their gestures on; isLoad, refreshData and
 * setHeadFooter use those views without a null check.
 */
package com.raltafen.dlsecondhospital.publics.loadListView;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Scroller;
import android.widget.TextView;

import com.raltafen.dlsecondhospital.R;
import com.raltafen.dlsecondhospital.interfaces.OnLayoutWidthHeihtListener;
import com.raltafen.dlsecondhospital.publics.util.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CustomListView extends ListView implements OnScrollListener {

    /**
     * Duration in ms of the snap-back animations started on release; the collapses after a refresh
     * or load use 700 or 300 ms instead.
     */
    private static final int SCROLL_DURATION = 400; // 滚动时间
    /**
     * Finger travel is divided by this before it changes a height, so a 90 px drag grows the
     * header or footer by 50 px.
     */
    private static final float OFFSET_RADIO = 1.8f; // 支持视觉差
    /**
     * Values of mScrollBack, telling computeScroll whether the running Scroller animation drives
     * the header or the footer height.
     */
    private static final int SCROLLBACK_HEADER = 0;
    private static final int SCROLLBACK_FOOTER = 1;
    /**
     * Raw screen Y of the previous touch event; each MOVE delta is measured from it, and it is
     * reset to -1 on release.
     */
    private float mLastY = -1; // save event y
    // 滚动回调
    private OnScrollLoadDataCallBack downDataCallBack;
    // used for scroll back
    private Scroller mScroller;
    // user's scroll listener
    private OnScrollListener mOnScrollListener;
    // 头布局相关变量
    private CustomListViewHeader mHeaderView;
    // 是否刷新数据
    private boolean isRefreshData = false;
    // 是否加载更多数据
    private boolean isLoadData = false;
    /**
     * Latch set once the header is pulled past its full height or released while showing; while
     * set, updateHeaderHeight stops switching the header state and a release may fire onRefresh.
     */
    private boolean isLoadHead = false;
    /**
     * Footer counterpart of isLoadHead, set by resetFooterHeight when the footer reaches its full
     * height and cleared by refreshFooterView.
     */
    private boolean isLoadFooter = false;
    // 是否正在刷新，refreshHeadView 清除
    private boolean isRefreshing = false;
    // 是否正在加载更多，refreshFooterView 清除
    private boolean isLoadingMore = false;
    /**
     * Set while the network-failure view is shown; it blocks both pull gestures in onTouchEvent.
     */
    private boolean isWifiFail = false;
    // 头布局高度
    private int mHeaderViewHeight;
    /**
     * getCount() at the last showFooterTopMargin run; the placeholder height is recomputed only
     * when the count differs, and showNotDataLayout resets it to 0.
     */
    private int itemCount = 0;
    private boolean isHaveData = true;//是否有显示列表数据，如果正在显示无数据占位图，则改值为false;
    // 是否滑动到底部
    private boolean isBottom;
    // 触摸监听
    private OnTouchListener listener;
    // 尾部加载更多布局
    private CustomListViewFooter mFooterView;
    // 尾部加载更多布局的高度
    private int mFooterViewHeight;
    //占位视图
    private FrameLayout tempView;
    //暂无数据视图
    private View noDataLayout;
    //网络断开视图
    private View wifiFailLayout;
    /**
     * Raw X of the previous event; with deltaX it lets mostly horizontal moves be ignored.
     */
    private float mLastX;
    private float deltaY;
    private float deltaX;
    /**
     * SCROLLBACK_HEADER or SCROLLBACK_FOOTER, set by whichever method last started the Scroller.
     */
    private int mScrollBack;

    public CustomListView(Context context) {
        super(context);
        initWithContext(context);
    }

    public CustomListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWithContext(context);
    }

    public CustomListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initWithContext(context);
    }

    /**
     * 触摸事件监听
     *
     * @param onTouchListener
     */
    public void setTouchListener(OnTouchListener onTouchListener) {
        // The listener sees every touch event before this view handles it; its return value is
        // ignored, so it cannot consume the event.
        this.listener = onTouchListener;
    }

    private void initWithContext(Context context) {
        this.setFooterDividersEnabled(false); // 不显示尾布局分割线
        this.setHeaderDividersEnabled(false); // 不显示头布局分割线
        // One Scroller serves both header and footer, so starting a new animation replaces any
        // running one.
        mScroller = new Scroller(context, new DecelerateInterpolator());
        // XListView need the scroll event, and it will dispatch the event to
        // user's listener (as a proxy).
        super.setOnScrollListener(this);
        // tempView is added as a footer at construction, so it comes before the load-more footer
        // that initFooterView adds later; it holds the no-data and network-failure views.
        tempView = new FrameLayout(getContext());
        tempView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        this.addFooterView(tempView, null, false);//不可选中
        // Minimum placeholder height of 120 dp; when a placeholder view is first inflated, a
        // smaller requested height becomes 1.5 times this, 180 dp.
        noDataLayoutDefHeight = Utils.dpToPx(getContext(), 120);
    }

    /**
     * 初始化头布局
     */
    public void initHeaderView() {
        // The header is added as a non-selectable header view, and 70 dp becomes both the pull
        // threshold and the height it rests at while refreshing.
        mHeaderView = new CustomListViewHeader(getContext());
        this.addHeaderView(mHeaderView, null, false);//不可选中
        mHeaderViewHeight = Utils.dpToPx(getContext(), 70);
        mHeaderView.getTimeTextView().setText("");
        isRefreshData = true;
    }

    /**
     * 初始化尾布局
     */
    public void initFooterView() {
        // Added after tempView, so the load-more footer sits below the placeholder; 70 dp is its
        // pull threshold and loading height.
        mFooterView = new CustomListViewFooter(getContext());
        this.addFooterView(mFooterView, null, false);//不可选中
        mFooterViewHeight = Utils.dpToPx(getContext(), 70);
        isLoadData = true;
    }

    /**
     * 设置头布局和尾布局背景颜色
     *
     * @param resid
     */
    public void setHeadFooter(int resid) {
        // Both views must exist, so this needs initHeaderView and initFooterView first.
        mFooterView.setBackgroundResource(resid);
        mHeaderView.setBackgroundResource(resid);
    }

    /**
     * 是否刷新数据 =true刷新 false不刷新
     *
     * @param data
     */
    public void isRefurbishData(boolean data) {
        isRefreshData = data;
    }

    /**
     * 是否加载数据 = true 加载数据 false
     *
     * @param data
     */
    public void isLoadData(boolean data) {
        isLoadData = data;
    }

    /**
     * Sets the header latch directly and opens a collapsed header to full height; after
     * isLoad(true), refreshData fires onRefresh.
     */
    public void isLoad(boolean isLoad) {
        isLoadHead = isLoad;
        if (mHeaderView.getVisiableHeight() == 0) {
            mHeaderView.setVisiableHeight(mHeaderViewHeight);
        }
    }

    /**
     * 刷新加载事件描述
     */
    @SuppressLint("SimpleDateFormat")
    public void refreshTime() {
        if (mHeaderView != null) {
            // The label always says today and shows the current hour and minute in the default
            // time zone.
            SimpleDateFormat sf = new SimpleDateFormat("HH:mm");
            String time = sf.format(new Date());
            mHeaderView.getTimeTextView().setText("最后更新 :\t今天" + time);
        }
    }

    /**
     * 重置高度
     */
    public void resetVisiableHeaderHeight() {
        int height = mHeaderView.getVisiableHeight();
        // 移动到开始位置高度
        mScrollBack = SCROLLBACK_HEADER;
        // Animates the header from its current height to 0 over 700 ms; computeScroll applies each
        // step.
        mScroller.startScroll(0, height, 0, -height, 700);
    }

    /**
     * 重置高度
     */
    public void resetVisiableFooterHeight(int time) {
        int height = mFooterView.getVisiableHeight();
        // 移动到开始位置高度
        mScrollBack = SCROLLBACK_FOOTER;
        // Same collapse for the footer, with the duration chosen by the caller.
        mScroller.startScroll(0, height, 0, -height, time);
    }

    /**
     * 更新头布局高度
     *
     * @param delta
     */
    private void updateHeaderHeight(float delta) {
        // Adds the scaled delta to the current height; a negative delta shrinks it, and the header
        // turns results below 0 into 0.
        mHeaderView.setVisiableHeight((int) delta + mHeaderView.getVisiableHeight());
        // The state changes only until the latch is set: once the height exceeds mHeaderViewHeight
        // (e.g. 141 px against 140 px) it shows READY and keeps it, even if pulled back, until
        // isLoadHead is cleared.
        if (isRefreshData && !isLoadHead) {
            if (mHeaderView.getVisiableHeight() > mHeaderViewHeight) {
                mHeaderView.setState(CustomListViewHeader.STATE_READY);
                isLoadHead = true;
            } else {
                mHeaderView.setState(CustomListViewHeader.STATE_NORMAL);
                isLoadHead = false;
            }
        }
        // Keeps the list at its first row while the header grows, so the drag enlarges the header
        // instead of scrolling the list.
        setSelection(0); // scroll to top each time
    }

    /**
     * 更新尾布局高度
     *
     * @param delta
     */
    private void updateFooterHeight(float delta) {
        // The footer may reject the new height (see CustomListViewFooter.setVisiableHeight), and
        // then the checks below still see the old height.
        mFooterView.setVisiableHeight((int) delta + mFooterView.getVisiableHeight());
        // Same latch rule as the header; the footer's state values belong to
        // CustomListViewFooter.
        if (isLoadData && !isLoadFooter) {
            if (mFooterView.getVisiableHeight() > mFooterViewHeight) {
                mFooterView.setState(1);
                isLoadFooter = true;
            } else {
                mFooterView.setState(0);
                isLoadFooter = false;
            }
        }
        invalidate();
    }

    /*
         * 是否滑动到底部
         */
    public boolean isListViewReachBottomEdge(final ListView listView) {
        boolean result = false;
        // True only when the last adapter position, footers included, is visible and its view's
        // bottom lies within the list's height, so it is fully shown.
        if (listView.getLastVisiblePosition() == (listView.getCount() - 1)) {
            // Converts the adapter position to a child index, since getChildAt counts from the
            // first visible row.
            final View bottomChildView = listView.getChildAt(listView.getLastVisiblePosition() - listView.getFirstVisiblePosition());
            if (listView.getHeight() >= bottomChildView.getBottom())
                result = true;
            else
                result = false;
        }
        return result;
    }

    /**
     * 重置尾布局高度
     */
    private void resetFooterHeight() {
        if (isLoadData && null != mFooterView) {
            int height = mFooterView.getVisiableHeight();
            // 没有达到加载更多的高度，还原
            if (height < mFooterViewHeight) {
                isLoadFooter = false;
                resetVisiableFooterHeight(700);
            } else {
                // 加载更多中...
                isLoadFooter = true;
                // Otherwise the footer shows the loading state and settles at exactly
                // mFooterViewHeight, e.g. shrinking from 160 px by 20 px.
                mFooterView.setState(2);
                mScrollBack = SCROLLBACK_FOOTER;
                mScroller.startScroll(0, height, 0, mFooterViewHeight - height, SCROLL_DURATION);
            }
            invalidate();
        }
    }

    /**
     * 重置头布局高度
     */
    private void resetHeaderHeight() {
        int height = mHeaderView.getVisiableHeight();
        // A header that shows nothing is left alone, and its latch is not touched.
        if (height == 0) {
            return;
        }
        // Any visible header on release sets the latch, so even a partial pull counts; the
        // animation then moves it to mHeaderViewHeight, e.g. from 40 px by +100 px to 140 px.
        isLoadHead = true;
        mScrollBack = SCROLLBACK_HEADER;
        mScroller.startScroll(0, height, 0, mHeaderViewHeight - height, SCROLL_DURATION);
    }

    /**
     * 开始加载更多
     */
    public void startLoadMore() {
        if (null != downDataCallBack) {
            downDataCallBack.onLoadMore();
        }
    }

    /*
         * (non-Javadoc)
         *
         * @see android.widget.ListView#onTouchEvent(android.view.MotionEvent)
         */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            // Exceptions from any step are caught below, so super.onTouchEvent always runs and
            // normal list scrolling goes on.
            if (null != listener) {
                listener.onTouch(this, ev);
            }
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // Both anchors are reset on each press, so the first MOVE is measured from the
                    // press point.
                    mLastY = ev.getRawY();
                    mLastX = ev.getRawX();
                    if (null != downDataCallBack) {
                        // downData is called on every press, before any pull is known.
                        downDataCallBack.downData();
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    deltaY = ev.getRawY() - mLastY;
                    mLastY = ev.getRawY();

                    deltaX = ev.getRawX() - mLastX;
                    mLastX = ev.getRawX();

                    // Only moves more vertical than horizontal resize the header or footer.
                    if (Math.abs(deltaY) > Math.abs(deltaX)) {
                        // 下拉刷新
                        if (!isWifiFail && isRefreshData && getFirstVisiblePosition() == 0 && (mHeaderView.getVisiableHeight() > 0 || deltaY > 0)) {
                            updateHeaderHeight(deltaY / OFFSET_RADIO);
                        } else if (!isWifiFail && isLoadData && isHaveData && isLastPosition() && (mFooterView.getVisiableHeight() > 0 || deltaY < 0)) {
                            //isLastPosition() 判断数据是否滑动到最后一个
                            // 加载更多
                            updateFooterHeight(-deltaY / OFFSET_RADIO);
                        }
                    }
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                // Extra fingers are ignored, so lifting a second finger does not count as a
                // release.
                case MotionEvent.ACTION_POINTER_UP:
                    break;
                // Covers ACTION_UP, ACTION_CANCEL and every other action except extra pointers
                // going down or up.
                default:
                    mLastY = -1; // reset
                    mLastX = 0;
                    // The header branch wins whenever refresh is enabled and the list is at its
                    // first row, even when a short list is also at the bottom.
                    if (isRefreshData && getFirstVisiblePosition() == 0) {// 松手刷新
                        // invoke refresh
                        mHeaderView.setState(CustomListViewHeader.STATE_REFRESHING);
                        resetHeaderHeight(); // 重置头布局高度
                        // isRefreshing stays true until refreshHeadView, so releases during a
                        // refresh do not call onRefresh again.
                        if (null != downDataCallBack && isLoadHead && !isRefreshing) {
                            isRefreshing = true;
                            downDataCallBack.onRefresh();
                        }
                    } else if (isLoadData && isHaveData && isLastPosition()) {
                        // 松手加载更多
                        resetFooterHeight();// 重置尾布局的高度
                        // isLoadingMore blocks repeat loads until refreshFooterView clears it.
                        if (isLoadFooter && !isLoadingMore) {
                            isLoadingMore = true;
                            startLoadMore(); // 开始加载更多
                        }
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.onTouchEvent(ev);
    }

    /**
     * 主动刷新数据
     */
    public void refreshData() {
        setSelection(0); // scroll to top each time
        mHeaderView.setState(CustomListViewHeader.STATE_READY);
        // Going through READY first means the REFRESHING call is not skipped by the header's
        // same-state check, even when the header still holds REFRESHING.
        mHeaderView.setState(CustomListViewHeader.STATE_REFRESHING);
        // 刷新数据
        if (null != downDataCallBack && isLoadHead) {
            isRefreshing = true;
            downDataCallBack.onRefresh();
        }
    }

    /**
     * 是否滑动到底部
     *
     * @return
     */
    public boolean isLastPosition() {
        // isBottom is recomputed in onScroll, so it reflects the last scroll event rather than the
        // current layout.
        return isBottom;
    }

    /*
         * (non-Javadoc)
         *
         * @see android.widget.ListView#computeScroll()
         */
    @Override
    public void computeScroll() {
        // While an animation runs, each frame writes the Scroller's current Y as the height of the
        // view chosen by mScrollBack and posts an invalidate to request the next frame.
        if (mScroller.computeScrollOffset()) {
            try {
                if (mScrollBack == SCROLLBACK_HEADER) {
                    mHeaderView.setVisiableHeight(mScroller.getCurrY());
                } else {
                    mFooterView.setVisiableHeight(mScroller.getCurrY());
                }
                postInvalidate();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.computeScroll();
    }

    /**
     * 刷新和加载更多事件回调
     *
     * @param onScrollLoadDataCallBack
     */
    public void setOnScrollCallBack(OnScrollLoadDataCallBack onScrollLoadDataCallBack) {
        downDataCallBack = onScrollLoadDataCallBack;
    }

    /*
         * (non-Javadoc)
         *
         * @see android.widget.AbsListView.OnScrollListener#onScrollStateChanged(android.widget.AbsListView, int)
         */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (mOnScrollListener != null) {
            mOnScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    private int noDataLayoutHeight;
    private int noDataLayoutDefHeight;

    public CustomListViewFooter getFrooterLayout() {
        return mFooterView;
    }

    public CustomListViewHeader getHeadLayout() {
        return mHeaderView;
    }

    /*
         * (non-Javadoc)
         *
         * @see android.widget.AbsListView.OnScrollListener#onScroll(android.widget.AbsListView, int, int, int)
         */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Counts the list as at the bottom once the last data row is visible, ignoring footers:
        // with 20 rows and 2 footers (total 22), first 14 and 6 visible gives 20 >= 20, true.
        isBottom = firstVisibleItem + visibleItemCount >= totalItemCount - this.getFooterViewsCount();
        if (mOnScrollListener != null) {
            mOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    /**
     * 刷新完成信息
     *
     * @param isOk true刷新成功 false刷新失败
     */
    public void refreshHeadView(boolean isOk) {
        if (null != mHeaderView) {
            // Both latches are cleared before the collapse, so the next pull can start a fresh
            // refresh.
            isLoadHead = false;
            isRefreshing = false;
            mHeaderView.finishView(isOk);
            refreshTime();// 设置时间
            // The collapse starts along with the result text, so the success or failure message is
            // seen while the header shrinks over 700 ms.
            resetVisiableHeaderHeight(); // 重置头布局高度
            invalidate();
        }
    }

    /**
     * 刷新完成信息
     *
     * @param isSucceed true加载成功 false加载失败
     */
    public void refreshFooterInfo(boolean isSucceed) {
        if (null != mFooterView) {
            // Only changes the footer text; refreshFooterView must still be called to clear the
            // latches and collapse the footer.
            mFooterView.finishView(isSucceed);
        }
    }

    /**
     * 刷新完成信息
     */
    public void refreshFooterView() {
        if (null != mFooterView) {
            isLoadFooter = false;
            isLoadingMore = false;
            // Collapses over 300 ms, faster than the header.
            resetVisiableFooterHeight(300);
            invalidate();
        }
    }

    /**
     * 获取头布局尾布局展示高度
     *
     * @return
     */
    public int getItemContentHeight(int listViewMeasuredHeight) {
        // Returns the given height minus the measured heights of header views other than the pull
        // header, e.g. 1000 px with one 200 px extra header leaves 800. Headers are read by child
        // index, so this assumes they are the first children, as when the list is at its top.
        int lenght = this.getHeaderViewsCount();
        int height = listViewMeasuredHeight;
        for (int i = 0; i < lenght; i++) {
            if (mHeaderView == null) {
                height = height - this.getChildAt(i).getMeasuredHeight();
            } else if (this.getChildAt(i) != mHeaderView) {
                height = height - this.getChildAt(i).getMeasuredHeight();
            }
        }
        return height;
    }

    /**
     * 显示尾布局顶部边距
     *
     * @param isForce true强制使用
     */
    public void showFooterTopMargin(boolean isForce) {
        // Runs only when data is showing, the count changed since the last run, the list is not
        // empty, and either isForce is set or the placeholder already has height.
        if (isHaveData && itemCount != getCount() && getCount() > 0 && (isForce || (tempView != null && tempView.getHeight() > 0))) {
            // The 500 ms delay lets the new rows be laid out before their heights are read.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    itemCount = getCount();
                    int height = getMeasuredHeight();
                    int len = getChildCount();
                    for (int i = 0; i < len; i++) {
                        // Subtracts each visible child except the placeholder from the list
                        // height, e.g. 1000 px with rows of 300 and 300 leaves 400 for the
                        // placeholder; once the rows fill the list, the placeholder gets 0.
                        if (getChildAt(i) != tempView && getChildAt(i).getVisibility() == View.VISIBLE) {
                            height = height - getChildAt(i).getMeasuredHeight();
                            if (height <= 0) {
                                setTmepViewHeight(0); //设置占位图
                                return;
                            }
                        }
                    }
                    setTmepViewHeight(height); //设置占位图
                }
            }, 500);
        }
    }

    public void setTmepViewHeight(int height) {
        // tempView was given list layout params at construction, so only its height changes here.
        AbsListView.LayoutParams lp = (AbsListView.LayoutParams) tempView.getLayoutParams();
        if (lp != null) {
            lp.height = height;
            tempView.setLayoutParams(lp);
        }
    }

    /**
     * 隐藏无网络布局
     */
    public void hideWifiFailLayout() {
        if (wifiFailLayout != null) {
            wifiFailLayout.setVisibility(View.GONE);
            setTmepViewHeight(0); //设置占位图
        }
        // The flag is cleared even if the failure view was never shown, turning the pull gestures
        // back on.
        isWifiFail = false;
    }

    /**
     * 显示无网络布局
     *
     * @param height
     */
    public void showWifiFailLayout(int height, OnClickListener onClickListener) {
        isWifiFail = true;
        // noDataLayoutHeight is shared with the no-data view, so the height stored here is reused
        // by the one-argument overloads of both.
        noDataLayoutHeight = height;
        if (wifiFailLayout == null) {
            wifiFailLayout = View.inflate(getContext(), R.layout.layout_wifi_fail, null);
            // The minimum applies only on first inflation: with a 120 px default, a 100 px request
            // becomes 180 px, while later calls keep the height they are given.
            if (noDataLayoutHeight < noDataLayoutDefHeight) {
                noDataLayoutHeight = (int) (noDataLayoutDefHeight * 1.5f);
            }
            tempView.addView(wifiFailLayout, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        } else {
            wifiFailLayout.setVisibility(View.VISIBLE);
        }
        // Only one placeholder view is visible at a time.
        if (noDataLayout != null)
            noDataLayout.setVisibility(View.GONE);
        if (onClickListener != null) {
            wifiFailLayout.setOnClickListener(onClickListener);
        }
        setTmepViewHeight(noDataLayoutHeight); //设置占位图
    }


    /**
     * 显示无网络布局
     */
    public void showWifiFailLayout(OnClickListener onClickListener) {
        if (tempView != null) {
            // Height is chosen in order: the last stored height, else the content height if the
            // list is measured, else the content height once Utils.getWidthAndHeight reports the
            // layout size.
            if (noDataLayoutHeight > 0) {
                showWifiFailLayout(noDataLayoutHeight, onClickListener);
            } else if (getMeasuredHeight() > 0) {
                showWifiFailLayout(getItemContentHeight(getMeasuredHeight()), onClickListener);
            } else {
                Utils.getWidthAndHeight(this, new OnLayoutWidthHeihtListener() {
                    @Override
                    public void onLayout(int width, int height) {
                        showWifiFailLayout(getItemContentHeight(height), onClickListener);
                    }
                });
            }
        }
    }

    /**
     * 隐藏占位无数据布局
     */
    public void hideNotDataLayout() {
        // Turns load-more pulls and placeholder sizing back on, even if the no-data view was never
        // created.
        isHaveData = true;
        if (noDataLayout != null) {
            noDataLayout.setVisibility(View.GONE);
            setTmepViewHeight(0); //设置占位图
        }
    }

    /**
     * 显示占位无数据布局
     *
     * @param height listview数据填充后的剩余高度
     */
    @SuppressLint("InflateParams")
    public void showNotDataLayout(int imageRes, String name, PointF imageWidthHeight, int height) {
        // Turns off load-more pulls and showFooterTopMargin until hideNotDataLayout; resetting
        // itemCount makes the next showFooterTopMargin, once data returns, recompute the
        // placeholder.
        isHaveData = false;
        noDataLayoutHeight = height;
        itemCount = 0;
        if (noDataLayout == null) {
            noDataLayout = LayoutInflater.from(getContext()).inflate(R.layout.custom_listview_no_data_layout, null);
            if (noDataLayoutHeight < noDataLayoutDefHeight) {
                noDataLayoutHeight = (int) (noDataLayoutDefHeight * 1.5f);
            }
            tempView.addView(noDataLayout, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        } else if (noDataLayout.getVisibility() != View.VISIBLE) {
            noDataLayout.setVisibility(View.VISIBLE);
        }
        if (wifiFailLayout != null) {
            wifiFailLayout.setVisibility(View.GONE);
        }
        // The image and its size are set only for a positive resource id; the PointF is taken as
        // pixels and cut to int.
        if (imageRes > 0) {
            ImageView iv = (ImageView) noDataLayout.findViewById(R.id.image_iv);
            iv.setImageResource(imageRes);
            if (imageWidthHeight != null) {
                ViewGroup.LayoutParams params = iv.getLayoutParams();
                if (params != null) {
                    params.width = (int) imageWidthHeight.x;
                    params.height = (int) imageWidthHeight.y;
                    iv.setLayoutParams(params);
                }
            }
        }
        // The title is set only when Utils.strNullMeans(name) returns false; otherwise the text
        // already in the layout stays.
        if (!Utils.strNullMeans(name)) {
            TextView tv = (TextView) noDataLayout.findViewById(R.id.title_tv);
            tv.setText(name);
        }
        setTmepViewHeight(noDataLayoutHeight);
    }

    /**
     * 显示占位无数据布局
     *
     * @param imageRes       图片
     * @param imageWidthHeight 图片大小
     * @param name           文字描述
     */
    public void showNoHaveDataLayout(final int imageRes, final String name, final PointF imageWidthHeight) {
        // Picks the height in the same order as the one-argument showWifiFailLayout.
        if (tempView != null) {
            if (noDataLayoutHeight > 0) {
                showNotDataLayout(imageRes, name, imageWidthHeight, noDataLayoutHeight);
            } else if (getMeasuredHeight() > 0) {
                showNotDataLayout(imageRes, name, imageWidthHeight, getItemContentHeight(getMeasuredHeight()));
            } else {
                Utils.getWidthAndHeight(this, new OnLayoutWidthHeihtListener() {
                    @Override
                    public void onLayout(int width, int height) {
                        showNotDataLayout(imageRes, name, imageWidthHeight, getItemContentHeight(height));
                    }
                });
            }
        }
    }

    public OnScrollListener getmOnScrollListener() {
        return mOnScrollListener;
    }

    /**
     * onScroll updates isBottom before forwarding to this listener, and onScrollStateChanged
     * forwards unchanged.
     */
    public void setmOnScrollListener(OnScrollListener mOnScrollListener) {
        this.mOnScrollListener = mOnScrollListener;
    }

}
