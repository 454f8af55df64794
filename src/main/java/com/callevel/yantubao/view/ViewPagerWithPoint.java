/*
 * A LinearLayout that wraps a ViewPager and a row of indicator dots, one ImageView per page, and
 * turns to the next page every three seconds. setView rebuilds the dots and the adapter from a
 * list of views. onPageSelected records the page in mPosition and moves the selected dot through
 * switchPager. The handler reads mPosition to pick the next page, wrapping from the last page to
 * the first. A self-reposting runnable drives the timer and is removed when the view leaves its
 * window.
 */
package com.callevel.yantubao.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.callevel.yantubao.adapter.ViewPagerAdapter;
import com.example.yantubao.R;

import java.util.ArrayList;

public class ViewPagerWithPoint extends LinearLayout {


    private ViewPagerAdapter mAdapter;
    /**
     * One dot per page, in page order; switchPager indexes this list by page position.
     */
    private ArrayList<ImageView> mBallPages = new ArrayList<ImageView>();
    private ViewPager mViewPager;
    /**
     * Current page, written by the page listener and by the handler; the next automatic turn
     * starts from it.
     */
    private int mPosition = 0;
    private LinearLayout mPointLayout;
    /**
     * Delay in milliseconds between automatic page turns.
     */
    private final int mAutoTime = 3000;

    /**
     * 自动翻页的 handler
     */
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Advances only when there are two or more dots: with three pages, mPosition goes
                // 0, 1, 2 and back to 0. Before setView runs there is a single placeholder dot, so
                // nothing moves.
                case 100:
                    if (mBallPages.size() > 1) {
                        if (mPosition < mBallPages.size() - 1) {
                            mPosition++;
                        } else {
                            mPosition = 0;
                        }
                        mViewPager.setCurrentItem(mPosition, true);
                    }
                    break;
            }
        }
    };

    Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            // Reposts itself before sending the message, so it keeps firing every mAutoTime ms
            // until removeCallbacks drops it.
            mHandler.postDelayed(mRunnable, mAutoTime);
            mHandler.sendEmptyMessage(100);

        }
    };

    public ViewPagerWithPoint(final Context context, AttributeSet attrs) {
        super(context, attrs);
        View view = View.inflate(context, R.layout.viewpager_with_point, null);
        mViewPager = view.findViewById(R.id.viewPager);
        mPointLayout = view.findViewById(R.id.point_layout);
        // One dot is shown before any pages are set, and setView discards it.
        ImageView point = (ImageView) View.inflate(context, R.layout.point_layout, null);
        mPointLayout.addView(point);
        mBallPages.add(point);
        mViewPager.setOnPageChangeListener(onPageChangeListener);
        addView(view);
        mHandler.postDelayed(mRunnable, mAutoTime);
    }

    /** The pages turn by themselves only while the view is in a window. */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Removing first leaves a single pending runnable, since the constructor has already
        // posted one.
        mHandler.removeCallbacks(mRunnable);
        mHandler.postDelayed(mRunnable, mAutoTime);
    }

    @Override
    protected void onDetachedFromWindow() {
        mHandler.removeCallbacks(mRunnable);
        super.onDetachedFromWindow();
    }


    public void setView(ArrayList<View> views) {
        mPosition = 0;
        mBallPages.clear();
        // tempPosition is reset together with the cleared dots, so switchPager never tries to
        // deselect an index from the old list.
        tempPosition = 0;
        mPointLayout.removeAllViews();
        //初始化点的布局
        for (int i = 0; i < views.size(); i++) {
            ImageView point = (ImageView) View.inflate(getContext(), R.layout.point_layout, null);
            mBallPages.add(point);
            mPointLayout.addView(point);
        }
        mViewPager.removeAllViews();
        mAdapter = new ViewPagerAdapter(views);
        mViewPager.setAdapter(mAdapter);
        mViewPager.setCurrentItem(mPosition, true);
        // Selects the first dot. With an empty list, switchPager does nothing because 0 is not
        // below size 0.
        switchPager(mPosition);
    }

    /**
     * 位置控制
     */
    private int tempPosition = 0;

    private void switchPager(int position) {
        // Positions past the last dot are ignored, and the selection stays as it was.
        if (position < mBallPages.size()) {
            mBallPages.get(tempPosition).setSelected(false);
            mBallPages.get(position).setSelected(true);
            tempPosition = position;
        }
    }

    /**
     * 监听
     */
    ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            // Keeping mPosition in step with swipes makes the next automatic turn continue from
            // the page the user chose.
            mPosition = position;
            switchPager(position);
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    };

}
