/*
 * Row adapter for the "more" list. It reuses BaseHomeAdapter's row building, fills the cached
 * views itself from fields of each JSON item, and hides the ranking decorations.
 */
package com.solviro.reader.activity.booklist;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.solviro.reader.R;
import com.solviro.reader.activity.BaseHomeAdapter;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.util.ImageLoaderOptUtils;
import com.solviro.reader.util.JsonUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.json.JSONObject;

/**
 * 主题列表适配器
 */
public class BookMoreListAdapter extends BaseHomeAdapter {

    public BookMoreListAdapter(Context context, int type, List<JSONObject> json) {
        super(context, type, json);
    }
    @Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View itemView = setItemView(position, convertView, parent);
		ViewCache cache = (ViewCache) itemView.getTag();
		// 去掉三角
		if(cache.titleIconArrow != null){
			cache.titleIconArrow.setVisibility(View.GONE);
		}
		cache.rankCountBg.setVisibility(View.GONE);
		return itemView;
	}
    
    @Override
	public void renderContentToViewHolder(ViewCache cache,JSONObject info){
		// Nothing is rendered for a missing cache or item, so the row keeps whatever it showed
		// before.
		if(cache == null || info == null)
		{
			return ;
		}
		
		String iconURL = JsonUtil.getString(info, "iconUrlSmall");
		// Covers are fetched only when the application's showImage check allows it. Otherwise the
		// bundled default cover is set, which also replaces any image left on a recycled row.
		if(ReaderApplication.getInstance().showImage()){
			ImageLoader.getInstance().displayImage(iconURL, cache.imageView, ImageLoaderOptUtils.getBookCoverOpt());
		}else{
			cache.imageView.setImageResource(R.drawable.ic_default_book_cover);
		} 
		cache.bookName.setText(JsonUtil.getString(info, "bookName"));
		cache.rankCountBg.setVisibility(View.INVISIBLE);
		cache.introduce.setText(JsonUtil.getString(info, "content"));
		// The author line gets a fixed label prefix before the name.
		cache.bookAuthor.setText("作者："+JsonUtil.getString(info, "authorName"));
		cache.updateTime.setText(JsonUtil.getString(info, "updateTime"));
	}
}
