// Stand-in for the daimajia slider's ViewPagerEx (not served by Maven Central in the forked form the app
// calls): a plain pager that shows one page at a time, wraps around at both ends and turns the page on a
// horizontal swipe.
package com.daimajia.slider.library.Tricks;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class ViewPagerEx extends FrameLayout {

    public interface OnPageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }

    private final List<OnPageChangeListener> listeners = new ArrayList<OnPageChangeListener>();
    private final int touchSlop;
    private int current;
    private float downX;
    private boolean dragging;

    public ViewPagerEx(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void addPage(View page) {
        page.setVisibility(getChildCount() == current ? VISIBLE : GONE);
        addView(page, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public int getCurrentItem() {
        return current;
    }

    /** Shows the page at item, wrapped into the page count, and tells the listeners. */
    public void setCurrentItem(int item) {
        int count = getChildCount();
        if (count == 0) {
            return;
        }
        // Out-of-range items wrap here (of 3 pages, -1 gives 2 and 3 gives 0); ViewPager clamps
        // them to the first or last page.
        item = (item % count + count) % count;
        if (item == current) {
            return;
        }
        getChildAt(current).setVisibility(GONE);
        getChildAt(item).setVisibility(VISIBLE);
        current = item;
        for (OnPageChangeListener listener : new ArrayList<OnPageChangeListener>(listeners)) {
            // Only onPageSelected is ever sent; unlike ViewPager, this pager never calls
            // onPageScrolled or onPageScrollStateChanged.
            listener.onPageSelected(item);
        }
    }

    public void addOnPageChangeListener(OnPageChangeListener listener) {
        listeners.add(listener);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            dragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - downX) > touchSlop) {
            dragging = true;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            downX = ev.getX();
            break;
        case MotionEvent.ACTION_UP:
            float dx = ev.getX() - downX;
            if (Math.abs(dx) > touchSlop) {
                setCurrentItem(current + (dx < 0 ? 1 : -1));
            }
            dragging = false;
            break;
        case MotionEvent.ACTION_CANCEL:
            dragging = false;
            break;
        }
        return true;
    }
}
