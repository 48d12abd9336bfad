package com.solviro.reader.activity.home;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.solviro.reader.activity.booklist.BookMoreListAdapter;

import java.util.List;

import org.json.JSONObject;

/**
 * Search results: book rows with a dividing line, the last row without one.
 */
public class HomeSearchAdapter extends BookMoreListAdapter {

    private int itemLayout;
    private int lastItemLayout;

    public HomeSearchAdapter(Context context, int itemLayout, int lastItemLayout, List<JSONObject> json) {
        super(context, itemLayout, json);
        this.itemLayout = itemLayout;
        this.lastItemLayout = lastItemLayout;
    }

    /**
     * 0 for the last row and 1 for the others, so a recycled row keeps its own layout.
     */
    @Override
    public int getItemViewType(int position) {
        return position == getCount() - 1 ? 0 : 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        resourceItem = getItemViewType(position) == 0 ? lastItemLayout : itemLayout;
        return super.getView(position, convertView, parent);
    }
}
