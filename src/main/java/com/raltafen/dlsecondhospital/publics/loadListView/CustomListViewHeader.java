/*
 * Pull-to-refresh header: an inflated layout with an arrow, a progress bar, a hint and a time
 * label, driven by the list through setState and setVisiableHeight. setState compares the new
 * state with the stored one to choose the arrow animation, so the transitions only look right when
 * states arrive through it. finishView shows the result icon and text when a refresh ends.
 */
package com.raltafen.dlsecondhospital.publics.loadListView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltafen.dlsecondhospital.R;

public class CustomListViewHeader extends FrameLayout {

    /**
     * States read by setState; any other value is stored and shows the arrow and hides the
     * progress bar, with no animation or text change.
     */
    public final static int STATE_NORMAL = 0;
    public final static int STATE_READY = 1;
    public final static int STATE_REFRESHING = 2;
    private int mState = STATE_NORMAL;
    private TextView timeTV;
    private RelativeLayout headLayout;
    private ImageView mArrowImageView;
    private ProgressBar mProgressBar;
    private TextView mHintTextView;
    /**
     * Duration in ms of both arrow flips.
     */
    private final int ROTATE_ANIM_DURATION = 180;
    private Animation mRotateUpAnim;
    private Animation mRotateDownAnim;

    public CustomListViewHeader(Context context) {
        super(context);
        initView(context);
    }

    public CustomListViewHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * 初始化界面
     *
     * @param context
     */
    private void initView(Context context) {
        inflate(context, R.layout.custom_listview_header, this);
        headLayout = (RelativeLayout) findViewById(R.id.listview_head_content);
        mArrowImageView = (ImageView) findViewById(R.id.header_image_con);
        mHintTextView = (TextView) findViewById(R.id.listview_header_title);
        timeTV = (TextView) findViewById(R.id.listview_header_time);
        mProgressBar = (ProgressBar) findViewById(R.id.header_progressbar);
        // Turns the arrow half a turn counter-clockwise about its center; fillAfter keeps it
        // turned after the animation ends, and mRotateDownAnim turns it back.
        mRotateUpAnim = new RotateAnimation(0.0f, -180.0f, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        mRotateUpAnim.setDuration(ROTATE_ANIM_DURATION);
        mRotateUpAnim.setFillAfter(true);
        mRotateDownAnim = new RotateAnimation(-180.0f, 0.0f, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        mRotateDownAnim.setDuration(ROTATE_ANIM_DURATION);
        mRotateDownAnim.setFillAfter(true);

    }


    public TextView getTimeTextView() {
        return timeTV;
    }

    /**
     * 完成时候视图
     *
     * @param isOk
     */
    public void finishView(boolean isOk) {
        // The stored state is not changed here, so a later setState(STATE_REFRESHING) is skipped
        // while mState is still REFRESHING.
        mProgressBar.setVisibility(View.GONE);
        if (isOk) {
            mArrowImageView.setImageResource(R.drawable.load_succeed_gray);
            mHintTextView.setText(R.string.refresh_succeed);
        } else {
            mArrowImageView.setImageResource(R.drawable.load_failed_gray);
            mHintTextView.setText(R.string.refresh_fail);
        }
        mArrowImageView.setVisibility(View.VISIBLE);
    }

    /**
     * 获取状态
     *
     * @return
     */
    public int getState() {
        return mState;
    }

    /**
     * 设置状态
     *
     * @param state
     */
    public void setState(int state) {
        // Repeating the current state does nothing, so move events do not restart the arrow
        // animation.
        if (state == mState)
            return;
        // REFRESHING swaps the arrow for the progress bar; every other state puts back the pull
        // arrow icon and hides the progress bar.
        if (state == STATE_REFRESHING) {
            mArrowImageView.clearAnimation();
            mArrowImageView.setVisibility(View.INVISIBLE);
            mProgressBar.setVisibility(View.VISIBLE);
        } else {
            mArrowImageView.setVisibility(View.VISIBLE);
            mArrowImageView.setImageResource(R.drawable.pullup_icon_big);
            mProgressBar.setVisibility(View.INVISIBLE);
        }
        switch (state) {
            case STATE_NORMAL:
                // Going back from READY turns the arrow down again; leaving REFRESHING only drops
                // any animation.
                if (mState == STATE_READY) {
                    mArrowImageView.startAnimation(mRotateDownAnim);
                }
                if (mState == STATE_REFRESHING) {
                    mArrowImageView.clearAnimation();
                }
                mHintTextView.setText(R.string.header_hint_normal);
                break;
            case STATE_READY:
                if (mState != STATE_READY) {
                    mArrowImageView.clearAnimation();
                    // Entering READY flips the arrow up and shows the release hint.
                    mArrowImageView.startAnimation(mRotateUpAnim);
                    mHintTextView.setText(R.string.header_hint_ready);
                }
                break;
            case STATE_REFRESHING:
                mHintTextView.setText(R.string.refreshing);
                break;
            default:
        }
        // Stored last, so the switch above compares against the previous state.
        mState = state;
    }

    /**
     * 设置视图高度
     *
     * @param height
     */
    public void setVisiableHeight(int height) {
        if (height < 0)
            height = 0;
        try {
            View parentView = (View) getParent();
            // The height is applied only while the parent has no height yet or the value fits
            // within it; a taller value is ignored, not clamped, and the old height stays.
            if (parentView == null || parentView.getHeight() == 0 || height <= parentView.getHeight()) {
                ViewGroup.LayoutParams lp = headLayout.getLayoutParams();
                if (lp != null)
                    lp.height = height;
                headLayout.setLayoutParams(lp);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取视图高度
     *
     * @return
     */
    public int getVisiableHeight() {
        // Measured height of the whole header, which follows headLayout only after the next
        // measure pass.
        return getMeasuredHeight();
    }
}
