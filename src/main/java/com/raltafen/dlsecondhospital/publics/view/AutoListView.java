/*
 * Touch events drive a four-state header machine: onTouchEvent arms a pull by recording startY
 * while the header row is first visible, whenMove turns finger travel into header top padding and
 * moves between NONE, PULL and RELEASE, and lifting the finger either collapses the header or
 * enters REFRESHING. Scroll callbacks keep firstVisibleItem for that arming and start a load when
 * scrolling stops with the footer at the last position. The fields state, isLoading and isLoadFull
 * are shared between the touch and scroll paths, so a page load never starts while a refresh runs.
 */
package com.raltafen.dlsecondhospital.publics.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.raltafen.dlsecondhospital.R;

/**
 * ListView with pull-down refresh (a header above the rows) and load-more (a footer below them).
 * Pulling the header past its own height and letting go calls OnRefreshListener.onRefresh; coming
 * to rest at the footer calls OnLoadListener.onLoad while the last page was full. The owner ends
 * either with onRefreshComplete / onLoadComplete and reports each page's size with setResultSize,
 * which is compared with setPageSize to tell whether more pages remain.
 */
public class AutoListView extends ListView implements AbsListView.OnScrollListener {

    /** Header states. */
    private static final int NONE = 0;
    private static final int PULL = 1;
    private static final int RELEASE = 2;
    /**
     * REFRESHING lasts until the owner calls onRefreshComplete; while in it, whenMove ignores
     * drags and startLoad refuses to load.
     */
    private static final int REFRESHING = 3;
    /** Finger travel is divided by this, so the header grows slower than the drag. */
    private static final int RATIO = 2;

    private View header;
    private TextView tvTip;
    private ProgressBar pbRefreshing;
    /**
     * Natural header height measured in initView; a top padding of minus this hides the header
     * fully, and the pull divided by RATIO must exceed it to reach RELEASE.
     */
    private int headerContentHeight;

    private View footer;
    private TextView tvMore;
    private ProgressBar pbLoading;

    private OnRefreshListener onRefreshListener;
    private OnLoadListener onLoadListener;

    private int pageSize = 10;
    /**
     * Adapter position of the top visible row, header included, so 0 means the header row is on
     * screen and a pull may be armed.
     */
    private int firstVisibleItem;
    private int state = NONE;
    /**
     * Marks that startY holds the y where the current pull began; cleared on lift or cancel.
     */
    private boolean isRecorded;
    private int startY;
    private boolean isLoading;
    /** True once a page came back shorter than pageSize: nothing more to load. */
    private boolean isLoadFull;

    public interface OnRefreshListener {
        void onRefresh();
    }

    public interface OnLoadListener {
        void onLoad();
    }

    public AutoListView(Context context) {
        super(context);
        initView(context);
    }

    public AutoListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public AutoListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        header = inflater.inflate(R.layout.auto_listview_header, this, false);
        tvTip = (TextView) header.findViewById(R.id.tv_tip_auto_listview);
        pbRefreshing = (ProgressBar) header.findViewById(R.id.pb_refreshing_auto_listview);
        tvTip.setText(R.string.header_hint_normal);
        // Measured with UNSPECIFIED specs because nothing is laid out yet, giving the header's
        // full natural height for hiding it.
        header.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        headerContentHeight = header.getMeasuredHeight();
        setHeaderTop(-headerContentHeight);
        // Added as a non-selectable header, so it sits at adapter position 0 and getCount includes
        // it.
        addHeaderView(header, null, false);

        footer = inflater.inflate(R.layout.auto_listview_footer, this, false);
        tvMore = (TextView) footer.findViewById(R.id.tv_more_auto_listview);
        pbLoading = (ProgressBar) footer.findViewById(R.id.pb_loading_auto_listview);
        // The footer shows no text until startLoad or setResultSize sets it.
        tvMore.setText("");
        addFooterView(footer, null, false);

        setHeaderDividersEnabled(false);
        setFooterDividersEnabled(false);
        // The list listens to its own scroll events; an owner calling setOnScrollListener replaces
        // this listener and stops both firstVisibleItem tracking and load-more.
        super.setOnScrollListener(this);
    }

    public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
        this.onRefreshListener = onRefreshListener;
    }

    public void setOnLoadListener(OnLoadListener onLoadListener) {
        this.onLoadListener = onLoadListener;
    }

    /**
     * Rows a full page holds; a page with fewer rows is the last one.
     */
    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    /**
     * Rows the last request returned. 0 or fewer than the page size ends load-more; a full page
     * offers more.
     */
    public void setResultSize(int resultSize) {
        pbLoading.setVisibility(View.GONE);
        if (resultSize <= 0) {
            isLoadFull = true;
            // getCount counts header and footer views too, so with one of each a count of 2 means
            // the adapter has no rows, and the empty-list message is shown instead of the
            // all-loaded one.
            boolean hasRows = getCount() > getHeaderViewsCount() + getFooterViewsCount();
            tvMore.setText(hasRows ? "已加载全部" : "暂无数据");
        } else if (resultSize < pageSize) {
            isLoadFull = true;
            tvMore.setText("已加载全部");
        } else {
            // Only a full page clears isLoadFull, so after a refresh the owner must report the new
            // page size here or load-more stays off.
            isLoadFull = false;
            tvMore.setText("加载更多");
        }
    }

    public void onRefreshComplete() {
        state = NONE;
        refreshHeaderViewByState();
    }

    public void onLoadComplete() {
        isLoading = false;
        // The footer text set by startLoad stays until setResultSize replaces it.
        pbLoading.setVisibility(View.GONE);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        this.firstVisibleItem = firstVisibleItem;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // The footer is the last adapter position, so this fires when scrolling comes to rest with
        // the footer on screen, whether the stop follows a fling or a plain drag.
        if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
            startLoad();
        }
    }

    /**
     * Asks for the next page when the footer is reached, unless a load is running, the last page
     * was short, or there are no rows yet (the first page comes from the owner's own request).
     */
    private void startLoad() {
        // Excluding REFRESHING keeps a page load from running alongside a refresh.
        if (onLoadListener == null || isLoading || isLoadFull || state == REFRESHING) {
            return;
        }
        if (getCount() <= getHeaderViewsCount() + getFooterViewsCount()) {
            return;
        }
        // Set before calling the listener, so a second idle stop at the bottom cannot start
        // another load until onLoadComplete clears it.
        isLoading = true;
        pbLoading.setVisibility(View.VISIBLE);
        tvMore.setText("正在加载...");
        onLoadListener.onLoad();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A touch that starts with the header row first visible arms the pull here;
                // otherwise whenMove arms it once the list reaches the top mid-drag.
                if (firstVisibleItem == 0) {
                    isRecorded = true;
                    startY = (int) ev.getY();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                whenMove(ev);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Lifting in PULL (not pulled far enough) collapses the header; only RELEASE
                // starts a refresh, pinning the header at full height before calling the listener.
                if (state == PULL) {
                    state = NONE;
                    refreshHeaderViewByState();
                } else if (state == RELEASE) {
                    state = REFRESHING;
                    refreshHeaderViewByState();
                    if (onRefreshListener != null) {
                        onRefreshListener.onRefresh();
                    }
                }
                isRecorded = false;
                break;
        }
        // The event still goes to ListView, so normal scrolling and flinging go on during a pull.
        return super.onTouchEvent(ev);
    }

    private void whenMove(MotionEvent ev) {
        // Without a refresh listener no pull is tracked, and a running refresh ignores drags.
        if (onRefreshListener == null || state == REFRESHING) {
            return;
        }
        if (!isRecorded) {
            if (firstVisibleItem == 0) {
                isRecorded = true;
                startY = (int) ev.getY();
            }
            // The move that arms the pull only records startY; distance is measured from the next
            // move.
            return;
        }
        int space = (int) ev.getY() - startY;
        // Example with headerContentHeight 60: an 80 px drag gives space 80 and top padding
        // 80/2-60 = -20, header partly shown; a 130 px drag gives 65 > 60, so PULL becomes RELEASE
        // with top padding 5. Integer division drops odd pixels.
        int topPadding = space / RATIO - headerContentHeight;
        switch (state) {
            case NONE:
                // NONE does not move the header; the first downward move only enters PULL, and the
                // next move applies padding.
                if (space > 0) {
                    state = PULL;
                    refreshHeaderViewByState();
                }
                break;
            case PULL:
                setHeaderTop(topPadding);
                if (space / RATIO > headerContentHeight) {
                    state = RELEASE;
                    refreshHeaderViewByState();
                } else if (space <= 0) {
                    state = NONE;
                    refreshHeaderViewByState();
                }
                break;
            case RELEASE:
                setHeaderTop(topPadding);
                if (space <= 0) {
                    state = NONE;
                    refreshHeaderViewByState();
                } else if (space / RATIO <= headerContentHeight) {
                    state = PULL;
                    refreshHeaderViewByState();
                }
                break;
        }
    }

    /**
     * Negative top padding shifts the header content up out of view, 0 shows it at full height,
     * and positive values leave space above it.
     */
    private void setHeaderTop(int top) {
        header.setPadding(header.getPaddingLeft(), top, header.getPaddingRight(), header.getPaddingBottom());
    }

    private void refreshHeaderViewByState() {
        switch (state) {
            case NONE:
                setHeaderTop(-headerContentHeight);
                tvTip.setText(R.string.header_hint_normal);
                pbRefreshing.setVisibility(View.GONE);
                break;
            // PULL and RELEASE leave the padding to whenMove and only change the hint text and
            // spinner.
            case PULL:
                tvTip.setText(R.string.header_hint_normal);
                pbRefreshing.setVisibility(View.GONE);
                break;
            case RELEASE:
                tvTip.setText(R.string.header_hint_ready);
                pbRefreshing.setVisibility(View.GONE);
                break;
            case REFRESHING:
                setHeaderTop(0);
                tvTip.setText(R.string.refreshing);
                pbRefreshing.setVisibility(View.VISIBLE);
                break;
        }
    }
}
