// Stand-in for MZBannerView (com.zhouwei.mzbanner, not served by any registry): only the members this
// app calls, written from its callers.
package com.zhouwei.mzbanner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zhouwei.mzbanner.holder.MZHolderCreator;
import com.zhouwei.mzbanner.holder.MZViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * A paging banner: a ViewPager over the pages, a row of indicator dots at the bottom, and
 * auto-advance every delayedTime ms while started. With canLoop the pages repeat endlessly in
 * both directions; a touch holds auto-advance until the finger lifts.
 */
public class MZBannerView<T> extends RelativeLayout {

    /** Pages per real page when looping; the pager starts in the middle. */
    private static final int LOOP_FACTOR = 500;

    private final ViewPager mViewPager;
    private final RelativeLayout mIndicatorBar;
    private final LinearLayout mIndicatorContainer;
    private final List<ImageView> mIndicators = new ArrayList<>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private List<T> mDatas = new ArrayList<>();
    private MZHolderCreator mHolderCreator;
    private BannerPageClickListener mBannerPageClickListener;

    private boolean mCanLoop = true;
    private boolean mIsAutoPlay = false;
    private int mDelayedTime = 3000;
    /**
     * Both indicator images default to 0, so no dot shows an image until setIndicatorRes is
     * called. The real MZBannerView comes with its own default drawables for the normal and the
     * selected dot.
     */
    private int[] mIndicatorRes = new int[]{0, 0};

    private final Runnable mLoopRunnable = new Runnable() {
        @Override
        public void run() {
            if (!mIsAutoPlay) {
                return;
            }
            mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1, true);
            mHandler.postDelayed(this, mDelayedTime);
        }
    };

    public MZBannerView(@NonNull Context context) {
        this(context, null);
    }

    /**
     * The AttributeSet only reaches the RelativeLayout constructor. The real MZBannerView reads
     * its layout attributes here, such as looping and its MZ card mode. This stub shows plain
     * full-width pages with no side-page or scale effect.
     */
    public MZBannerView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new ViewPager(context);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mIndicatorBar = new RelativeLayout(context);
        LayoutParams barParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        barParams.addRule(ALIGN_PARENT_BOTTOM);
        addView(mIndicatorBar, barParams);

        mIndicatorContainer = new LinearLayout(context);
        mIndicatorContainer.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams containerParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        containerParams.addRule(CENTER_HORIZONTAL);
        mIndicatorBar.addView(mIndicatorContainer, containerParams);

        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndicators(toRealPosition(position));
            }
        });
    }

    /**
     * Shows the pages built by the creator for the given data, starting at the first one.
     */
    public void setPages(List<T> datas, MZHolderCreator mzHolderCreator) {
        pause();
        mDatas = datas == null ? new ArrayList<T>() : datas;
        mHolderCreator = mzHolderCreator;
        initIndicators();
        mViewPager.setAdapter(new BannerPagerAdapter());
        mViewPager.setCurrentItem(startItem(), false);
        updateIndicators(0);
    }

    /**
     * Starts auto-advance (only when looping over more than one page).
     */
    public void start() {
        if (mViewPager.getAdapter() == null || !mCanLoop || mDatas.size() < 2) {
            return;
        }
        mIsAutoPlay = true;
        mHandler.removeCallbacks(mLoopRunnable);
        mHandler.postDelayed(mLoopRunnable, mDelayedTime);
    }

    public void pause() {
        mIsAutoPlay = false;
        mHandler.removeCallbacks(mLoopRunnable);
    }

    public void setCanLoop(boolean canLoop) {
        mCanLoop = canLoop;
        if (!canLoop) {
            pause();
        }
    }

    public void setDelayedTime(int delayedTime) {
        mDelayedTime = delayedTime;
    }

    public void setIndicatorVisible(boolean visible) {
        mIndicatorContainer.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setIndicatorRes(int unSelectRes, int selectRes) {
        mIndicatorRes[0] = unSelectRes;
        mIndicatorRes[1] = selectRes;
        if (!mDatas.isEmpty()) {
            updateIndicators(toRealPosition(mViewPager.getCurrentItem()));
        }
    }

    /**
     * The dots row; its parent is a RelativeLayout strip at the banner's bottom.
     */
    public LinearLayout getIndicatorContainer() {
        return mIndicatorContainer;
    }

    public void setBannerPageClickListener(BannerPageClickListener bannerPageClickListener) {
        mBannerPageClickListener = bannerPageClickListener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mCanLoop) {
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                if (mIsAutoPlay) {
                    mHandler.removeCallbacks(mLoopRunnable);
                }
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                if (mIsAutoPlay) {
                    mHandler.removeCallbacks(mLoopRunnable);
                    mHandler.postDelayed(mLoopRunnable, mDelayedTime);
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mHandler.removeCallbacks(mLoopRunnable);
    }

    private boolean isLooping() {
        return mCanLoop && mDatas.size() > 1;
    }

    private int startItem() {
        if (!isLooping()) {
            return 0;
        }
        // The middle of the range, on a first page.
        int half = mDatas.size() * LOOP_FACTOR / 2;
        return half - half % mDatas.size();
    }

    private int toRealPosition(int position) {
        return mDatas.isEmpty() ? 0 : position % mDatas.size();
    }

    private void initIndicators() {
        mIndicatorContainer.removeAllViews();
        mIndicators.clear();
        int padding = (int) (3 * getResources().getDisplayMetrics().density + 0.5f);
        for (int i = 0; i < mDatas.size(); i++) {
            ImageView dot = new ImageView(getContext());
            dot.setPadding(padding, 0, padding, 0);
            mIndicators.add(dot);
            mIndicatorContainer.addView(dot);
        }
    }

    private void updateIndicators(int realPosition) {
        for (int i = 0; i < mIndicators.size(); i++) {
            int res = mIndicatorRes[i == realPosition ? 1 : 0];
            if (res != 0) {
                mIndicators.get(i).setImageResource(res);
            }
        }
    }

    private class BannerPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return isLooping() ? mDatas.size() * LOOP_FACTOR : mDatas.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @SuppressWarnings("unchecked")
        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            final int realPosition = toRealPosition(position);
            MZViewHolder<T> holder = mHolderCreator.createViewHolder();
            View view = holder.createView(getContext());
            holder.onBind(getContext(), realPosition, mDatas.get(realPosition));
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mBannerPageClickListener != null) {
                        mBannerPageClickListener.onPageClick(v, realPosition);
                    }
                }
            });
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }

    public interface BannerPageClickListener {
        void onPageClick(View view, int position);
    }
}
