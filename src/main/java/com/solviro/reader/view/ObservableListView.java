/*
 * A ListView that tells a registered listener, on every scroll change, how far its header has
 * scrolled up. It remembers the header view added through either addHeaderView overload and
 * measures the distance from that header's position.
 */
package com.solviro.reader.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

public class ObservableListView extends ListView {



    public ObservableListView(Context context) {
        super(context);
    }

    private View headerView;

    @Override
    public void addHeaderView(View v)
    {
        super.addHeaderView(v);
        // Only the most recently added header is tracked.
        headerView = v;
    }

    @Override
    public void addHeaderView(View v, Object data, boolean isSelectable)
    {
        super.addHeaderView(v, data, isSelectable);
        headerView = v;
    }

    public ObservableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private OnScrollChangedListener onScrollChangedListener;

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        if (onScrollChangedListener != null) {
            // Without a header the distance stays 0. With one, a header top of -30 gives 30, and
            // once the first visible position is past the header the distance is clamped to the
            // header's full height.
            int scrollDistance = 0;
            if (headerView != null) {
                scrollDistance = -headerView.getTop();
                if (getFirstVisiblePosition() > 0)
                    scrollDistance = headerView.getHeight();
            }

            onScrollChangedListener.onScrollChanged(this, scrollDistance);
        }
    }

    /**
     * This is an overload, not an override, so ListView's own setOnScrollListener taking an
     * AbsListView.OnScrollListener keeps working separately.
     */
    public void setOnScrollListener(OnScrollChangedListener onScrollChangedListener) {
        this.onScrollChangedListener = onScrollChangedListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec,
                             int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public interface OnScrollChangedListener {
        void onScrollChanged(ObservableListView view, int firstVisibleItemYPos);
    }
}
