/*
 * A pull-to-refresh and pull-to-load-more ExpandableListView. onTouchEvent turns vertical drags
 * into visible height for a header view at the top or a footer view at the bottom. On release it
 * fires the refresh or load-more callback, or collapses the view again. A single Scroller, ticked
 * by computeScroll, animates whichever view mScrollBack selects. The caller must end each cycle
 * with refreshHeadView or refreshFooterView so the pending flags clear. A FrameLayout footer
 * (tempView) fills leftover space below short lists and hosts the no-data layout.
 */
package com.raltafen.dlsecondhospital.publics.loadListView;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ExpandableListView;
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

public class CustomExpandableListView extends ExpandableListView implements
        OnScrollListener {

    /**
     * Raw Y of the previous touch event; -1 means no baseline, so the next MOVE re-bases instead
     * of jumping by the distance since an old point.
     */
    private float mLastY = -1;// save event y

    private OnScrollLoadDataCallBack downDataCallBack;// 刷新接口
    private boolean isRefreshData = false;// 是否启用刷新
    private boolean isLoadData = false;// 是否启用加载
    private boolean isLoadHead = false;// 是否可刷新的状态

    private boolean isLoadFooter = false;// 是否可加载的状态

    /**
     * Set when onRefresh is fired from a touch release; blocks further onRefresh calls until
     * refreshHeadView clears it.
     */
    private boolean isRefreshPending = false;

    /**
     * Set when onLoadMore is fired; blocks repeated load-more calls until refreshFooterView clears
     * it.
     */
    private boolean isLoadMorePending = false;

    /**
     * Chooses which view computeScroll resizes, because header and footer share one Scroller;
     * starting one animation replaces the other.
     */
    private int mScrollBack;

    private OnScrollListener mOnScrollListener;

    private CustomListViewHeader mHeaderView;// 刷新头部
    private CustomListViewFooter mFooterView;// 加载布局

    private int mHeaderViewHeight;
    private int mFooterViewHeight;
    private boolean isRefresh;
    private static final int SCROLLBACK_HEADER = 0;
    private static final int SCROLLBACK_FOOTER = 1;
    /**
     * Updated in onScroll; true when the last real item is on screen, ignoring footer views.
     */
    private boolean isBottom;
    private static final int SCROLL_DURATION = 400; // scroll back duration
    private static final float OFFSET_RADIO = 1.8f; // support iOS like pull
    private Scroller mScroller;
    private View noDataLayout;
    private int noDataLayoutHeight;
    /**
     * Item count at the last placeholder recalculation; showFooterTopMargin skips work while
     * getCount() still equals it.
     */
    private int itemCount = 0;// 获取当前列表的条目数

    /**
     * False while the no-data layout is shown; this blocks the footer pull and placeholder
     * resizing.
     */
    private boolean isHaveData = true;// 是否有数据显示

    private View.OnTouchListener listener;

    public void setTouchListener(View.OnTouchListener onTouchListener) {
        this.listener = onTouchListener;
    }

    public CustomExpandableListView(Context context) {
        super(context);
        initWithContext(context);
    }

    public CustomExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWithContext(context);
    }

    public CustomExpandableListView(Context context, AttributeSet attrs,
                                    int defStyle) {
        super(context, attrs, defStyle);
        initWithContext(context);
    }

    /**
     * tempView is added here as the first footer, so any footer added later by initFooterView sits
     * below it. Scroll events go to this class first and are then forwarded to mOnScrollListener.
     */
    private void initWithContext(Context context) {

        setFooterDividersEnabled(false);
        setHeaderDividersEnabled(false);
        mScroller = new Scroller(context, new DecelerateInterpolator());

        // XListView need the scroll event, and it will dispatch the event to
        // user's listener (as a proxy).
        // 监听listview的滑动
        super.setOnScrollListener(this);
        tempView = new FrameLayout(getContext());
        addFooterView(tempView, null, false);
    }

    /**
     * Must be called before any touch handling, isLoad, setHeadFooter or refreshData, since those
     * use mHeaderView without a null check. mHeaderViewHeight is the pull distance past which a
     * release triggers refresh.
     */
    public void initHeaderView() {
        // 初始化头部刷新
        mHeaderView = new CustomListViewHeader(getContext());
        addHeaderView(mHeaderView, null, false);
        mHeaderViewHeight = Utils.dpToPx(getContext(), 70);
        mHeaderView.getTimeTextView().setText("");
        isRefreshData = true;

    }

    /**
     * Enables load-more. mFooterViewHeight is both the pull threshold and the height the footer
     * rests at while loading.
     */
    public void initFooterView() {
        // 初始化底部刷新
        mFooterView = new CustomListViewFooter(getContext());
        addFooterView(mFooterView, null, false);
        mFooterViewHeight = Utils.dpToPx(getContext(), 70);
        isLoadData = true;
    }

    /**
     * Needs both initHeaderView and initFooterView to have run first.
     */
    public void setHeadFooter(int resid) {
        mFooterView.setBackgroundResource(resid);
        mHeaderView.setBackgroundResource(resid);
    }

    /**
     * 设置是否启动刷新，如果有刷新就调用initHeaderView添加头部<br>
     * 刷新的时候，监听接口onRefresh的回调<br>
     * 刷新得到数据后refreshHeadView
     *
     * @param isRefreshData
     */
    public void isRefurbishData(boolean isRefreshData) {
        this.isRefreshData = isRefreshData;
    }

    /**
     * 设置是否启用加载，如果加载就调用initFooterView添加加载布局<br>
     * 加载的时候，监听onLoadMore事件<br>
     * 得到数据后，调用refreshFooterView
     */
    public void isLoadData(boolean isLoadData) {
        this.isLoadData = isLoadData;
    }

    /**
     * Sets the refresh-ready flag directly and shows the header at full height if hidden, so
     * refreshData can fire onRefresh afterwards.
     */
    public void isLoad(boolean isLoad) {
        this.isLoadHead = isLoad;
        if (mHeaderView.getVisiableHeight() == 0) {
            mHeaderView.setVisiableHeight(mHeaderViewHeight);
        }
    }

    @SuppressLint("SimpleDateFormat")
    public void refreshTime() {
        if (mHeaderView != null) {

            SimpleDateFormat sf = new SimpleDateFormat("HH:mm");
            String time = sf.format(new Date());
            mHeaderView.getTimeTextView().setText("最后更新 :\t今天" + time);

        }
    }

    /**
     * Collapses the header from its current height to zero over 700 ms.
     */
    public void resetVisiableHeaderHeight() {
        int height = mHeaderView.getVisiableHeight();
        mScrollBack = SCROLLBACK_HEADER;
        mScroller.startScroll(0, height, 0, -height, 700);
    }

    public void resetVisiableFooterHeight(int time) {
        int height = mFooterView.getVisiableHeight();// 获取当前加载高度
        mScrollBack = SCROLLBACK_FOOTER;
        mScroller.startScroll(0, height, 0, -height, time);// 隐藏加载高度
    }


    /**
     * delta arrives already divided by OFFSET_RADIO. Once the header grows past the threshold,
     * isLoadHead latches true and stays true until refreshHeadView resets it, even if the user
     * drags back up.
     */
    private void updateHeaderHeight(float delta) {
        // 更新刷新头部高度
        mHeaderView.setVisiableHeight((int) delta + mHeaderView.getVisiableHeight());
        if (isRefreshData) {
            if (!isLoadHead) {
                if (mHeaderView.getVisiableHeight() > mHeaderViewHeight) {
                    mHeaderView.setState(1);// 松开刷新
                    isLoadHead = true;
                } else {
                    mHeaderView.setState(0);// 普通状态
                    isLoadHead = false;
                }

            }

        }
        // Keeps the header pinned as the first visible row while it grows.
        setSelection(0); // scroll to top each time
    }

    /**
     * Mirrors updateHeaderHeight for the footer. isLoadFooter latches true until resetFooterHeight
     * or refreshFooterView resets it.
     */
    private void updateFooterHeight(float delta) {
        // 更新加载高度
        mFooterView.setVisiableHeight((int) delta
                + mFooterView.getVisiableHeight());
        if (isLoadData) {
            if (!isLoadFooter) {
                if (mFooterView.getVisiableHeight() > mFooterViewHeight) {
                    mFooterView.setState(1);// 松开加载
                    isLoadFooter = true;
                } else {
                    mFooterView.setState(0);// 普通状态
                    isLoadFooter = false;
                }
            }
        }
        invalidate();
    }

    /**
     * True only when the adapter's last position is visible and that child's bottom is within the
     * list height. The child index is the position minus the first visible position, because
     * getChildAt counts only on-screen children.
     */
    public boolean isListViewReachBottomEdge(final ListView listView) {
        boolean result = false;
        if (listView.getLastVisiblePosition() == (listView.getCount() - 1)) {
            final View bottomChildView = listView.getChildAt(listView
                    .getLastVisiblePosition()
                    - listView.getFirstVisiblePosition());
            if (listView.getHeight() >= bottomChildView.getBottom())
                result = true;
            else
                result = false;
        }
        return result;
    }

    private float deltaY;

    /**
     * Below the threshold, the footer collapses over 700 ms. Otherwise it enters state 2 and eases
     * back to exactly mFooterViewHeight in 400 ms, e.g. height 200 with threshold 140 scrolls by
     * -60.
     */
    private void resetFooterHeight() {
        if (!isLoadData || mFooterView == null)
            return;
        int height = mFooterView.getVisiableHeight();
        if (height < mFooterViewHeight) {
            isLoadFooter = false;
            resetVisiableFooterHeight(700);
        } else {
            isLoadFooter = true;
            mFooterView.setState(2);// 加载中
            mScrollBack = SCROLLBACK_FOOTER;
            mScroller.startScroll(0, height, 0,
                    (mFooterViewHeight - height), 400);
        }
        invalidate();
    }

    private void resetHeaderHeight() {
        int height = mHeaderView.getVisiableHeight();
        if (height == 0) // not visible.
            return;
        isLoadHead = true;
        mScrollBack = SCROLLBACK_HEADER;
        mScroller.startScroll(0, height, 0,
                (mHeaderViewHeight - height), 400);
    }

    public void startLoadMore() {
        if (downDataCallBack != null) {
            downDataCallBack.onLoadMore();
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            if (listener != null) {
                listener.onTouch(this, ev);
            }
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // getRawY is screen-based, so deltas stay correct while the header resizing
                    // moves the list content.
                    mLastY = ev.getRawY();
                    if (downDataCallBack != null) {
                        downDataCallBack.downData();
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (mLastY == -1)
                        mLastY = ev.getRawY();
                    // Drag distance is divided by 1.8, so a 90 px finger move grows the header or
                    // footer by 50 px. The header branch wins whenever refresh is enabled and the
                    // first position is visible. The footer only grows on an upward drag (deltaY <
                    // 0) or while already showing.
                    deltaY = ev.getRawY() - mLastY;
                    mLastY = ev.getRawY();
                    // 滑到listview首部，触发刷新操作
                    if (isRefreshData
                            && getFirstVisiblePosition() == 0
                            && (mHeaderView.getVisiableHeight() > 0 || deltaY > 0)) {
                        updateHeaderHeight(deltaY / OFFSET_RADIO);
                        isRefresh = true;

                        // 滑到listview尾部，触发加载操作
                    } else if (isLoadData)
                        if (isHaveData && isLastPosition()
                                && (mFooterView.getVisiableHeight() > 0 || deltaY < 0)) {
                            updateFooterHeight(-deltaY / OFFSET_RADIO);
                            isRefresh = false;
                        }
                    break;

                // A finger joining or leaving would make the next delta jump between pointers, so
                // the baseline is dropped.
                case MotionEvent.ACTION_POINTER_DOWN:
                case MotionEvent.ACTION_POINTER_UP:
                    mLastY = -1;
                    break;

                // Every action other than DOWN, MOVE and secondary pointer changes ends the
                // gesture here, including UP and CANCEL.
                default:
                    mLastY = -1; // reset

                    // 当滑到listview的首部时
                    if (isRefreshData && getFirstVisiblePosition() == 0) {
                        // 刷新操作
                        mHeaderView.setState(2);// 刷新中
                        // onRefresh fires only if the pull crossed the threshold and no refresh is
                        // pending.
                        if (downDataCallBack != null && isLoadHead) {
                            if (!isRefreshPending) {
                                isRefreshPending = true;
                                downDataCallBack.onRefresh();
                            }
                        } else if (isLoadData && isHaveData && isLastPosition()
                                && mHeaderView.getVisiableHeight() == 0) {
                            // 加载操作

                            resetFooterHeight();
                            if (isLoadFooter && !isLoadMorePending) {
                                isLoadMorePending = true;
                                startLoadMore();
                            }
                        } else
                            resetVisiableHeaderHeight();

                    } else if (isLoadData) {
                        if (isHaveData && isLastPosition()) {

                            resetFooterHeight();
                            if (isLoadFooter && !isLoadMorePending) {
                                isLoadMorePending = true;
                                startLoadMore();
                            }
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
     * Moves the header through state 1 then 2. onRefresh fires only if isLoadHead is already true,
     * so call isLoad(true) first.
     */
    public void refreshData() {
        mHeaderView.setState(1);
        mHeaderView.setState(2);
        if (downDataCallBack != null && isLoadHead) {
            isRefreshPending = true;
            downDataCallBack.onRefresh();
        }
    }

    public boolean isLastPosition() {
        return isBottom;
    }

    /**
     * On each frame while the Scroller runs, the current Y is applied as visible height.
     * postInvalidate requests the next frame until computeScrollOffset returns false.
     */
    @Override
    public void computeScroll() {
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

    public void setOnScrollCallBack(OnScrollLoadDataCallBack down) {
        this.downDataCallBack = down;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

        if (mOnScrollListener != null) {
            mOnScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    public CustomListViewFooter getFrooterLayout() {
        return mFooterView;
    }

    public CustomListViewHeader getHeadLayout() {
        return mHeaderView;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // Footer views are subtracted so the placeholder and loading footer don't count, e.g.
        // first 5, visible 6, total 12, two footers: 11 >= 10, so isBottom is true.
        isBottom = firstVisibleItem + visibleItemCount >= totalItemCount
                - getFooterViewsCount();
        if (mOnScrollListener != null) {
            mOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount,
                    totalItemCount);
        }
    }

    /**
     * Ends a refresh cycle: clears the ready and pending flags, lets the header show the result,
     * stamps the time, and collapses it over 700 ms.
     */
    public void refreshHeadView(boolean isOk) {
        if (mHeaderView != null) {
            isLoadHead = false;
            isRefreshPending = false;
            mHeaderView.finishView(isOk);
            refreshTime();
            resetVisiableHeaderHeight();
            invalidate();
        }
    }

    /**
     * Only updates the footer's display; the load-more cycle is ended by refreshFooterView.
     */
    public void refreshFooterInfo(boolean isOk) {
        if (mFooterView != null) {
            mFooterView.finishView(isOk);
        }
    }

    /**
     * Clears the load flags so the next pull can trigger onLoadMore, and collapses the footer over
     * 300 ms.
     */
    public void refreshFooterView() {
        if (mFooterView != null) {
            isLoadFooter = false;
            isLoadMorePending = false;
            resetVisiableFooterHeight(300);
            invalidate();
        }

    }

    /**
     * Subtracts the measured heights of the first getHeaderViewsCount children, skipping the pull
     * header. It assumes the list is at the top so those children are the headers. Example: 1000
     * with one extra 200 px header gives 800.
     */
    public int getItemContentHeight(int height) {
        int lenght = getHeaderViewsCount();
        for (int i = 0; i < lenght; i++) {
            if (mHeaderView != null) {
                if (getChildAt(i) != mHeaderView) {
                    height = height - getChildAt(i).getMeasuredHeight();
                }
            } else {
                height = height - getChildAt(i).getMeasuredHeight();
            }
        }
        return height;
    }

    /**
     * With isFlag false, it recalculates only when tempView already has positive height. The 500
     * ms delay lets new rows be laid out before they are measured.
     */
    public void showFooterTopMargin(boolean isFlag) {
        if (!isHaveData)// 判断是否为无数据状态
            return;
        if (itemCount == getCount())
            return;
        if (getCount() <= 0)
            return;

        if (!isFlag) {
            if (tempView == null
                    || (tempView != null && tempView.getHeight() <= 0))
                return;
        }
        postDelayed(new Runnable() {
            @Override
            public void run() {
                itemCount = getCount();
                int height = getMeasuredHeight();
                int len = getChildCount();
                // Subtracts each visible child except tempView from the list height; the remainder
                // becomes placeholder height. For example, 1000 px with three 200 px rows leaves
                // 400, while five or more rows give 0.
                for (int i = 0; i < len; i++) {
                    if (getChildAt(i) != tempView
                            && getChildAt(i).getVisibility() == View.VISIBLE) {
                        height -= getChildAt(i).getMeasuredHeight();
                        if (height <= 0) {
                            setTmepViewHeight(0);
                            return;
                        }
                    }

                }
                // 剩余高度作为占位高度
                setTmepViewHeight(height);
            }
        }, 500);

    }

    /**
     * Does nothing until tempView has layout params, which it gets once the list has laid it out
     * as a row.
     */
    public void setTmepViewHeight(int height) {
        AbsListView.LayoutParams lp = (LayoutParams) tempView.getLayoutParams();
        if (lp != null) {
            lp.height = height;
            tempView.setLayoutParams(lp);
        }
    }

    /**
     * Restores the data state and removes the placeholder height so the list shrinks back to its
     * rows.
     */
    public void hideNotDataLayout() {
        isHaveData = true;
        if (noDataLayout != null) {
            noDataLayout.setVisibility(GONE);
            setTmepViewHeight(0);
        }
    }

    private FrameLayout tempView;

    @SuppressLint("InflateParams")
    public void showNotDataLayout(int imageRes, String name, int height) {// 显示无数据界面
        isHaveData = false;
        noDataLayoutHeight = height;
        itemCount = 0;
        if (noDataLayout == null) {
            noDataLayout = LayoutInflater.from(getContext()).inflate(
                    R.layout.custom_listview_no_data_layout, null);
            tempView.addView(noDataLayout, new FrameLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        } else {
            if (noDataLayout.getVisibility() != VISIBLE)
                noDataLayout.setVisibility(VISIBLE);
        }
        if (imageRes > 0) {
            ImageView iv = (ImageView) noDataLayout.findViewById(R.id.image_iv);
            iv.setImageResource(imageRes);
        }
        if (!Utils.strNullMeans(name)) {
            TextView tv = (TextView) noDataLayout.findViewById(R.id.title_tv);
            tv.setText(name);
        }
        setTmepViewHeight(height);
    }

    /**
     * The height is chosen in order: the cached previous height, then the measured list height
     * minus header rows, then, if the list is not yet measured, the height reported later through
     * Utils.getWidthAndHeight.
     */
    public void showNoHaveDataLayout(final int imageRes, final String name) {

        if (tempView != null) {
            if (noDataLayoutHeight > 0) {
                showNotDataLayout(imageRes, name, noDataLayoutHeight);
            } else {
                if (getMeasuredHeight() > 0) {
                    showNotDataLayout(imageRes, name,
                            getItemContentHeight(getMeasuredHeight()));
                } else {
                    Utils.getWidthAndHeight(this,
                            new OnLayoutWidthHeihtListener() {

                                @Override
                                public void onLayout(int width, int height) {
                                    showNotDataLayout(imageRes, name,
                                            getItemContentHeight(height));
                                }
                            });
                }
            }
        }

    }

    public OnScrollListener getmOnScrollListener() {
        return mOnScrollListener;
    }

    /**
     * The listener set here receives the events this view forwards; setOnScrollListener would not,
     * since this view is registered as its own scroll listener on super.
     */
    public void setmOnScrollListener(OnScrollListener mOnScrollListener) {
        this.mOnScrollListener = mOnScrollListener;
    }

}
