/*
 * Turns a ViewPager into a banner that pages through a caller's list of views and, given a
 * non-zero interval and more than one view, advances itself on a timer. start wires it up: it
 * stores the list, interval and listener, installs a page listener that reports each selected page
 * and reschedules the next advance, sets the adapter and starts the timer. mImageTimerTask and the
 * two timer methods share one Handler, and each start removes the pending task first, so at most
 * one advance waits at a time.
 */
package com.raltafen.dlsecondhospital.publics.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.raltafen.dlsecondhospital.interfaces.OnViewChangeListener;
import com.raltafen.dlsecondhospital.publics.util.Utils;

import java.util.List;
import java.util.Timer;

public class MyImgScroll extends ViewPager{

    List<View> mListViews;
    Activity mActivity;
    Timer timer;
    int  mScrollTime = 0;
    int mIndex = 0;
    
    /**
     * Built without a Looper argument, so it posts to the looper of the thread that creates this
     * view.
     */
    private Handler mHandler = new Handler();
    private OnViewChangeListener mOnViewChangeListener; 
    /**
     * Wraps after the last page: with three views, page 2 goes to 0 because 2 + 1 >= 3. The
     * resulting onPageSelected posts this task again.
     */
    private Runnable mImageTimerTask = new Runnable() {
        @Override
        public void run() {
            setCurrentItem(getCurrentItem() + 1 >= mListViews.size() ? 0 : getCurrentItem() + 1);
        }
    };
    
    public MyImgScroll(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
 
    /**
     * Must run before the timer can fire, since the task reads mListViews. index plays no part in
     * paging; it is only passed back as the first argument of OnViewChange.
     */
    public void start(final Activity mainActivity, final int index, List<View> imgList,
                      int stopTime, OnViewChangeListener mListenr) {
    	mActivity = mainActivity;
        mListViews = imgList;
        mScrollTime = stopTime;
        mOnViewChangeListener = mListenr;        
        //SetPageChangeListener
        setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                int rid = position;
                if (mOnViewChangeListener != null)
                    mOnViewChangeListener.OnViewChange(index, rid);
                // When auto-advance is enabled, every page change, by hand or by timer, restarts
                // the delay, and this keeps auto-advance going.
                if (mScrollTime != 0 && mListViews.size() > 1)
                    startImageTimerTask();
            }
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
            @Override
            public void onPageScrollStateChanged(int state) {}
        });
        // SetAdapter
        setAdapter(new MyPagerAdapter());
         // With a zero interval or a single view neither the scroller, the timer nor the touch
         // listener is set up, so pages change only by hand.
         if (stopTime != 0 && imgList.size() > 1) {        	 
            FixedSpeedScroller scroller = new FixedSpeedScroller(mActivity);          //设置滚动时间
            scroller.setDuration(this, 700);        
            startImageTimerTask();              //开始轮播
            // 在手动移动ViewPager的时候 需要停掉自动播放的线程
            setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent motionEvent) {
                    int action = motionEvent.getAction();
                    // ACTION_UP and ACTION_CANCEL restart auto-advance, and any other action stops
                    // it. Returning false leaves the swipe to the ViewPager.
                    if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                        startImageTimerTask();
                    } else {
                        stopImageTimerTask();
                    }
                    return false;
                }
            });
        }
 
        if (mListViews.size()>1){
			setCurrentItem(0);
        }
    }
 
    /**
     * @function 开始轮播图切换
     */
    private void startImageTimerTask() {
        // Removing first keeps repeated calls from page changes and touch releases from stacking
        // several pending advances.
        stopImageTimerTask();
        // 每隔mScrollTime毫秒切换一次
        mHandler.postDelayed(mImageTimerTask, mScrollTime);
    }
 
    /**
     * @function 停止轮播图切换
     */
    public void stopImageTimerTask() {
        // Public, so the owner can stop advancing; a later page selection or touch release
        // restarts it when auto-advance applies.
        mHandler.removeCallbacks(mImageTimerTask);
    }

    private class MyPagerAdapter extends PagerAdapter {

        @Override
        public void finishUpdate(View container) {
        }
        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }
        @Override
        public int getCount() {
        	// Both branches return the list size, so there is one page per view.
        	if (mListViews.size()==1)
        		return mListViews.size();
        	else
            return mListViews.size();
        }		
        @Override
        public Object instantiateItem(ViewGroup container, int i) {
        		// Adds the list's own view and returns that same view as the page key, which
        		// isViewFromObject matches by identity; a view that already has a parent makes
        		// addView throw.
        		int index = i;
			     Utils.Log("myimgscroll   instantiateItem------- i = "+i);			  
				 if (index==mListViews.size())
					 index = 0;	 
                 container.addView(mListViews.get(index));
                 return mListViews.get(index);           
        }
        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }
        @Override
        public void restoreState(Parcelable arg0, ClassLoader arg1) {
        }
        @Override
        public Parcelable saveState() {
            return null;
        }
        @Override
        public void startUpdate(View arg0) {
        }
 
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Every list entry must be an ImageView, since the removed page is cast to one.
            ImageView view = (ImageView) object;
            container.removeView(view);
        }
    }    
}
