/*
 * Load-more footer under the list: a 48 dp inner layout whose text shows the pull state or the
 * load result, and whose height the list grows and shrinks through setVisiableHeight and
 * getVisiableHeight.
 */
package com.raltafen.dlsecondhospital.publics.loadListView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltafen.dlsecondhospital.R;
import com.raltafen.dlsecondhospital.publics.util.Utils;

public class CustomListViewFooter extends RelativeLayout {

    /**
     * States read by setState; any other value shows the pull-up prompt, like STATE_NORMAL.
     */
    public final static int STATE_NORMAL = 0;
    public final static int STATE_READY = 1;
    public final static int STATE_LOADING = 2;
    private RelativeLayout footerLayout;
    private TextView footerTitleTV;
    /**
     * Tallest height this view has been laid out at, updated on each setVisiableHeight call and
     * used there as a cap.
     */
    private int maxLaidOutHeight;

    public CustomListViewFooter(Context context) {
        super(context);
        initView(context);
    }

    public CustomListViewFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }


    /**
     * 完成时候视图
     *
     * @param info
     */
    public void finishView(String info) {
        footerTitleTV.setText(info);
    }

    /**
     * 加载完成视图
     *
     * @param isOk true加载成功 false加载失败
     */
    public void finishView(boolean isOk) {
        finishView(isOk ? "加载成功" : "加载失败");
    }

    /**
     * 设置状态：STATE_NORMAL上拉、STATE_READY松开、STATE_LOADING加载中
     *
     * @param state
     */
    public void setState(int state) {
        if (state == STATE_READY) {
            footerTitleTV.setText("松开加载更多");
        } else if (state == STATE_LOADING) {
            footerTitleTV.setText("正在加载...");
        } else {
            footerTitleTV.setText("上拉加载更多");
        }
    }


    /**
     * 显示刷新布局
     */
    public void showLoadView(int width) {
        if (footerLayout != null) {
            // The argument is used as top and bottom padding in pixels, not as a width.
            footerLayout.setPadding(0, width, 0, width);
            footerTitleTV.setText("");
            footerTitleTV.setTextSize(18);
        }
    }

    /**
     * 设置尾布局视图高度
     *
     * @param height
     */
    public void setVisiableHeight(int height) {
        // Heights above a third of the tallest height this view has been laid out at are ignored,
        // not clamped; at 150 px, up to 50 is accepted. Before layout, only 0 or less gets through,
        // and it is stored as 0.
        maxLaidOutHeight = Math.max(maxLaidOutHeight, getHeight());
        if (height <= maxLaidOutHeight / 3) {
            if (height < 0)
                height = 0;
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) footerLayout.getLayoutParams();
            if (lp != null)
                lp.height = height;
            footerLayout.setLayoutParams(lp);
        }
    }

    /**
     * 获取尾布局视图高度
     *
     * @return
     */
    public int getVisiableHeight() {
        // Returns the inner layout's laid-out height, which does not change after setLayoutParams
        // until the next layout pass.
        return footerLayout.getHeight();
    }

    /**
     * 隐藏视图
     */
    public void hide() {
        footerLayout.setVisibility(GONE);
    }

    /**
     * 显示视图
     */
    public void show() {
        footerLayout.setVisibility(VISIBLE);
    }

    /**
     * 初始化视图
     *
     * @param con
     */
    private void initView(Context con) {
        footerLayout = (RelativeLayout) inflate(con, R.layout.custom_listview_footer, null);
        // The inner layout starts 48 dp high and is centered horizontally.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, Utils.dpToPx(con, 48));
        footerLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        footerLayout.setLayoutParams(params);
        footerTitleTV = (TextView) footerLayout.findViewById(R.id.listview_footer_info);
        addView(footerLayout);
    }
}
