package com.solviro.reader.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A tab bar: exactly one of its item views is selected, the tapped one or the one set from a
 * page change.
 */
public class TabView extends ItemsView {

    private OnPayTabSelectedListener payListener;

    public TabView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setTabSelected(0);
    }

    @Override
    protected void onItemClick(int index) {
        setTabSelected(index);
        if (payListener != null) {
            // The pay steps in tab order: pay type, amount, confirm.
            if (index == 0) {
                payListener.showPayType();
            } else if (index == 1) {
                payListener.showPayPanel();
            } else {
                payListener.confirmAndShowPayPanel();
            }
        }
    }

    public void setListener(OnPayTabSelectedListener listener) {
        this.payListener = listener;
    }

    public void setTabSelected(int index) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == index);
        }
    }

    public interface OnPayTabSelectedListener {
        void showPayPanel();

        void showPayType();

        void confirmAndShowPayPanel();
    }
}
