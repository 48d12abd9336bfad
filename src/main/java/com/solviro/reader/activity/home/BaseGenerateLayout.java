/*
 * Builds ShelfArrayAdpter adapters and installs them on a ListView, choosing a layout id for each
 * shelf. One createPage overload takes ready shelves; the others wrap each JSON entry in a
 * BaseShelf, using a per-index override first, then defaultLayoutId when positive, else
 * BaseShelf's own choice. It also acts as an item click listener that opens the tapped book
 * through the owning fragment.
 */
package com.solviro.reader.activity.home;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.solviro.reader.activity.BaseNetListFragment;
import com.solviro.reader.activity.home.adapter.ShelfArrayAdpter;
import com.solviro.reader.util.BaseShelf;
import com.solviro.reader.util.Book;
import com.solviro.reader.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class BaseGenerateLayout implements AdapterView.OnItemClickListener{
	public final static int Layout_0 = 0;
	public final static int Layout_1 = 1;
	public final static int Layout_2 = 2;
	public final static int Layout_3 = 3;
	public final static int Layout_4 = 4;
	
	/**
	 * 0 (Layout_0) means no override: entries are built with the one-argument BaseShelf
	 * constructor, and only values above 0 are forced onto every shelf.
	 */
	private int defaultLayoutId = Layout_0;

	private Context context;
	public BaseNetListFragment baseNetListFragment;
	public BaseGenerateLayout(Context context, BaseNetListFragment baseNetListFragment) {
		this.context = context;
		this.baseNetListFragment = baseNetListFragment;
	}
	public void setDefaultLayoutId(int defaultLayoutId) {
		this.defaultLayoutId = defaultLayoutId;
	}
	
	public Context getContext() {
		return this.context;
	}
	/**
	 * 直接通过一个带默认样式的 ListView 来做十足的事情
	 * 
	 * @param adapterView
	 * @param objects
	 */
	public void createPage(ListView adapterView, List<BaseShelf> objects) {
		// The adapter is always given Layout_0 here; per-shelf layouts come from each BaseShelf,
		// not from defaultLayoutId.
		ShelfArrayAdpter bookListAdapter = new ShelfArrayAdpter(this.context, baseNetListFragment, Layout_0, objects);
		adapterView.setAdapter(bookListAdapter);
	}
	
	public void createPage(JSONArray data,ListView adapterView){
		List<BaseShelf> books = new ArrayList<BaseShelf>();
		for (int i = 0, length = data.length();i < length;i++ ) {
			JSONObject obj = JsonUtil.getJSONObject(data, i);
			if(defaultLayoutId >0){
				books.add(new BaseShelf(obj,defaultLayoutId));
			}else{
				books.add(new BaseShelf(obj));
			}
		}
		ShelfArrayAdpter bookListAdapter = new ShelfArrayAdpter(this.context, baseNetListFragment, Layout_0, books);
		adapterView.setAdapter(bookListAdapter);
	}
	
	/**
	 * layoutMap is keyed by array index, e.g. {2→3} gives the third entry layout 3 while the
	 * others use the default path.
	 */
	public void createPage(JSONArray data,ListView adapterView,Map<Integer, Integer> layoutMap){
		List<BaseShelf> books = new ArrayList<BaseShelf>();
		for (int i = 0; i < data.length(); i++) {
			JSONObject obj = JsonUtil.getJSONObject(data, i);
			Integer layoutId = layoutMap.get(i);
			if(layoutId != null){
				books.add(new BaseShelf(obj,layoutId));
			}else{
				if(defaultLayoutId >0){
					books.add(new BaseShelf(obj,defaultLayoutId));
				}else{
					books.add(new BaseShelf(obj));
				}
			}
		}
		
		ShelfArrayAdpter bookListAdapter = new ShelfArrayAdpter(this.context, baseNetListFragment, Layout_0, books);
		adapterView.setAdapter(bookListAdapter);
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View arg1, int position, long arg3) {
		// Expects the parent's tag to hold a List<Book> indexed like the list positions; position
		// is used as is, with no header offset.
		List<Book> bookList = (List<Book>) parent.getTag();
		Book book = bookList.get(position);
		int bookId = book.bookId;
		baseNetListFragment.openBook(bookId);
	}
}
