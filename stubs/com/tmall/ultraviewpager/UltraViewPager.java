// Small replacement for UltraViewPager (com.alibaba.android:ultraviewpager; the served 1.0.7.8 is
// built on the old support library): a frame holding an androidx ViewPager. Width to height follows
// setRatio (else the item ratio), pages take the setMultiScreen share of the width with their
// neighbours showing at the edges, and with an infinite loop next/previous wrap around.
package com.tmall.ultraviewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

public class UltraViewPager extends FrameLayout {

    public enum ScrollMode { HORIZONTAL }

    private final ViewPager viewPager;
    private boolean infiniteLoop;
    private float multiScreen = 1f;
    private float ratio;
    private double itemRatio;

    public UltraViewPager(Context context) {
        this(context, null);
    }

    public UltraViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        viewPager.setId(View.generateViewId());
        viewPager.setClipToPadding(false);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    // A ViewPager scrolls horizontally, the only mode callers ask for.
    public void setScrollMode(ScrollMode scrollMode) {
    }

    /**
     * Only scrollNextPage and scrollLastPage wrap; a swipe stops at either end, whereas
     * UltraViewPager loops swipes too.
     */
    public void setInfiniteLoop(boolean infiniteLoop) {
        this.infiniteLoop = infiniteLoop;
    }

    public void setMultiScreen(float multiScreen) {
        this.multiScreen = multiScreen;
        requestLayout();
    }

    // Width / height of a page, used when no ratio is set for the pager.
    public void setItemRatio(double itemRatio) {
        this.itemRatio = itemRatio;
        requestLayout();
    }

    // Width / height of the pager.
    public void setRatio(float ratio) {
        this.ratio = ratio;
        requestLayout();
    }

    public void setPageTransformer(boolean reverseDrawingOrder, final ViewPager.PageTransformer transformer) {
        // Positions are counted from the padded centre slot, so the middle page is at 0.
        viewPager.setPageTransformer(reverseDrawingOrder, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                int pageWidth = viewPager.getMeasuredWidth() - viewPager.getPaddingLeft() - viewPager.getPaddingRight();
                transformer.transformPage(page, pageWidth > 0 ? position - (float) viewPager.getPaddingLeft() / pageWidth : position);
            }
        });
    }

    public void setAdapter(PagerAdapter adapter) {
        viewPager.setAdapter(adapter);
    }

    public int getCurrentItem() {
        return viewPager.getCurrentItem();
    }

    public void scrollNextPage() {
        int count = viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
        int current = viewPager.getCurrentItem();
        if (current + 1 < count) {
            viewPager.setCurrentItem(current + 1, true);
        } else if (infiniteLoop && count > 0) {
            viewPager.setCurrentItem(0, true);
        }
    }

    public void scrollLastPage() {
        int count = viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
        int current = viewPager.getCurrentItem();
        if (current > 0) {
            viewPager.setCurrentItem(current - 1, true);
        } else if (infiniteLoop && count > 0) {
            viewPager.setCurrentItem(count - 1, true);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int side = Math.round(width * (1 - multiScreen) / 2);
        viewPager.setPadding(side, 0, side, 0);
        if (ratio > 0) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(Math.round(width / ratio), MeasureSpec.EXACTLY);
        } else if (itemRatio > 0) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) Math.round((width - 2 * side) / itemRatio), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
