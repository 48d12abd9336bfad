/*
 * Reuses BaseHomeAdapter's row building for topic lists and hides the ranking decorations on every
 * row.
 */
package com.solviro.reader.activity.booklist;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.solviro.reader.activity.BaseHomeAdapter;

import java.util.List;

import org.json.JSONObject;

/**
 * 主题列表适配器
 */
public class BookListAdapter extends BaseHomeAdapter {

    public BookListAdapter(Context context, int type, List<JSONObject> json) {
        super(context, type, json);
    }
    @Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// setItemView builds or recycles the row and leaves a ViewCache on its tag, which is read
		// back here. The arrow is null-checked, but rankCountBg is used without a check.
		View itemView = setItemView(position, convertView, parent);
		ViewCache cache = (ViewCache) itemView.getTag();
		// 去掉三角
		if(cache.titleIconArrow != null){
			cache.titleIconArrow.setVisibility(View.GONE);
		}
		cache.rankCountBg.setVisibility(View.GONE);
		return itemView;
	}
}
