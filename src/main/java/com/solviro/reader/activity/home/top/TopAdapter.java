/*
 * Shows a ranked book list with the top three positions in a larger layout. Each row also gets its
 * 1-based rank, written on top of the parent's binding.
 */
package com.solviro.reader.activity.home.top;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.solviro.reader.activity.BaseHomeAdapter;
import com.solviro.reader.activity.booklist.BookMoreListAdapter;

import java.util.List;

import org.json.JSONObject;

/**
 * 榜单列表：前三名用带名次的大图样式，其余为普通书籍行，名次显示在角标上
 */
public class TopAdapter extends BookMoreListAdapter {

    public static final int TOP_COUNT = 3;

    private int itemLayout;
    private int topItemLayout;

    public TopAdapter(Context context, int itemLayout, int topItemLayout, List<JSONObject> json) {
        super(context, itemLayout, json);
        this.itemLayout = itemLayout;
        this.topItemLayout = topItemLayout;
    }

    @Override
    public int getItemViewType(int position) {
        return position < TOP_COUNT ? 0 : 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // resourceItem is set before the parent inflates. The view type keeps recycled top rows
        // and plain rows apart, so a converted view already has the right layout.
        resourceItem = getItemViewType(position) == 0 ? topItemLayout : itemLayout;
        View itemView = super.getView(position, convertView, parent);
        BaseHomeAdapter.ViewCache cache = (BaseHomeAdapter.ViewCache) itemView.getTag();
        // The tag is the parent's view cache. The rank is written on every call because a recycled
        // row still shows its old rank; e.g. position 4 shows 5.
        cache.rankCountBg.setText(String.valueOf(position + 1));
        cache.rankCountBg.setVisibility(View.VISIBLE);
        return itemView;
    }
}
