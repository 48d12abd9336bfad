/*
 * Builds shelf list pages from JSON book arrays and routes item clicks to a book opener.
 * createPage wraps each JSON object in a ShelfLayoutData and sets a new ShelfLayoutAdapter on the
 * given list. getBookList turns such an array into Book objects. The static getters expose a
 * factory's private touch listener and opener.
 */
package com.solviro.reader.activity.read;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.solviro.reader.util.Book;
import com.solviro.reader.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.ShelfLayoutAdapter;
import unnamed.ShelfLayoutData;

public class LayoutFactory implements AdapterView.OnItemClickListener{

	/**
	 * Layout_default and Layout_0 share the value 0.
	 */
	public static final int Layout_default = 0;
	public static final int Layout_0 = 0;
	public static final int Layout_1 = 1;

	public static final int Layout_2 = 2;

	public static final int Layout_3 = 3;
	
	public static final int Layout_4 = 4;
	

	private View.OnTouchListener touchListener;
	public void setOnTouchListenerForEndRecommand(View.OnTouchListener touchListener){
		this.touchListener = touchListener;
	}
	
	private LayoutFactory$IOpenBookHolder openBookHolder;

	public static LayoutFactory$IOpenBookHolder getOpenBookHolder(LayoutFactory factory) {
		return factory.openBookHolder;
	}

	public static View.OnTouchListener getTouchListener(LayoutFactory factory) {
		return factory.touchListener;
	}
	public LayoutInflater ll;
	public Activity activity = null;
	
	
	public LayoutFactory(Activity activity, LayoutFactory$IOpenBookHolder openBookHolder) {
		ll = activity.getLayoutInflater();
		this.activity = activity;
		this.openBookHolder = openBookHolder;
	}
	
	public List<Book> getBookList(JSONArray jArray) {
		List<Book> list = new ArrayList<Book>();
		int length = jArray.length();
		for (int i = 0; i < length; i++) {
			JSONObject jsonObj = JsonUtil.getJSONObject(jArray, i);
			list.add(new Book(jsonObj));
		}
		return list;
	}
	

	
	public void createPage(JSONArray jArray,ListView listView){
		// Short form for a page that is not the last and so carries no statuses.
		createPage(jArray, null, listView, false);
	}



	public void createPage(JSONArray jArray,int[] statuss,ListView listView,boolean isLast) {
		List<ShelfLayoutData> newlist = new ArrayList<ShelfLayoutData>();
		int length = jArray.length();
		for (int i = 0; i < length; i++) {
			JSONObject jsonObj = JsonUtil.getJSONObject(jArray, i);
			// On the last page each item takes the status at its index, or 0 when statuss is null
			// or too short; e.g. 3 items with 2 statuses give the third item 0.
			if(!isLast)
				newlist.add(new ShelfLayoutData(this,jsonObj));
			else
				if(statuss!=null&&statuss.length>i){
					newlist.add(new ShelfLayoutData(this,jsonObj,statuss[i]));
				}
				else
				{
					newlist.add(new ShelfLayoutData(this,jsonObj,0));
				}
		}
		
		ShelfLayoutAdapter adapter = new ShelfLayoutAdapter(this, activity, 0, newlist);
		listView.setAdapter(adapter);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The list's tag must hold the List<Book> behind its rows in the same order, or the cast
		// or lookup fails.
		List<Book> list = (List<Book>) parent.getTag();
		Book book = list.get(position);
		int bookId = book.bookId;
		// Only the id is passed on, to the opener given in the constructor.
		openBookHolder.openBook(bookId);
	}
	
}
