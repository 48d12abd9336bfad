/*
 * Wires every direct child present after inflation to one click handler, which turns the tapped
 * child into its index among the children. Subclasses react first through onItemClick, and then
 * the listener, if one is set, gets the index and the view.
 */
package com.solviro.reader.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A row of item views (its children): a tap on one tells the listener its index.
 */
public class ItemsView extends LinearLayout implements View.OnClickListener {

    private IItemsViewListener listener;

    public ItemsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setOnClickListener(this);
        }
    }

    public void setListener(IItemsViewListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        int index = indexOfChild(v);
        onItemClick(index);
        if (listener != null) {
            listener.clickItem(index, v);
        }
    }

    /**
     * Empty hook for subclasses; it runs before the listener is told.
     */
    protected void onItemClick(int index) {
    }

    public interface IItemsViewListener {
        void clickItem(int index, View v);
    }
}
