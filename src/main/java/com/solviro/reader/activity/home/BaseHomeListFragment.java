/*
 * Abstract base for home tabs that draw a JSON list of shelves into a LinearLayout page instead of
 * a list adapter. refreshListView parses a reply; on success it empties shelfList, rebuilds it
 * with a layout id per shelf and lets PageViewCreater build the views into pageContainer, caching
 * the raw JSON when isUseCache is true. Subclasses change layouts by overriding initShelfType,
 * which runs on every onResume along with a fresh BaseGenerateLayout. Clicks from shelf views come
 * back through the ShelfViewClickListener methods and open books, more-lists, web pages or APK
 * downloads.
 */
package com.solviro.reader.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.solviro.reader.R;
import com.solviro.reader.activity.BaseNetListFragment;
import com.solviro.reader.activity.bookLibrary.BookLibraryActivity;
import com.solviro.reader.activity.booklist.BookListActivity;
import com.solviro.reader.activity.booklist.BookMoreActivity;
import com.solviro.reader.activity.home.views.PageViewCreater;
import com.solviro.reader.activity.home.views.ShelfViewCreater;
import com.solviro.reader.activity.home.views.ShelfViewCreater$EnumShelfLayoutType;
import com.solviro.reader.activity.home.views.ShelfViewCreater$ShelfViewClickListener;
import com.solviro.reader.common.cache.StringHelper;
import com.solviro.reader.util.BaseShelf;
import com.solviro.reader.util.Book;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.StringUtil;
import com.solviro.reader.view.FitViewPagerSwipRefreshLayout;
import com.solviro.reader.widget.ErrorView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.HomeFirstHeaderClickListener;
import unnamed.HomeSecondHeaderClickListener;
import unnamed.HomeListRefreshListener;

public abstract class BaseHomeListFragment extends BaseNetListFragment implements ShelfViewCreater$ShelfViewClickListener {
	public ShelfViewCreater$EnumShelfLayoutType defaultLayoutType = ShelfViewCreater$EnumShelfLayoutType.Layout_1;
	/**
	 * Per-index layout overrides set by initShelfType; entry i applies to the i-th element of the
	 * reply's data array.
	 */
	public List<ShelfViewCreater$EnumShelfLayoutType> shelfTypeList = null;
	public List<BaseShelf> shelfList = new ArrayList<BaseShelf>();
	private LinearLayout pageContainer;
	private View headerView;
	
	/**
	 * Registered on the swipe container in onCreateView.
	 */
	SwipeRefreshLayout.OnRefreshListener refreshListener = new HomeListRefreshListener(this);
	
	@Override
	public void onResume() {
		super.onResume();
		this.gl = new BaseGenerateLayout(getActivity(), this);
		initShelfType();
	}
	
	@Override
	public String getRelUrl() {
		return null;
	}
	
	// 替换该实现来改变布局的类型。
	public void initShelfType() {
		this.shelfTypeList = new ArrayList<ShelfViewCreater$EnumShelfLayoutType>();
		defaultLayoutType = ShelfViewCreater$EnumShelfLayoutType.Layout_1;
	}

	@Override
	public boolean refreshListView(Message msg) {
		// Either view may still be null if a reply lands before onCreateView has run, hence the
		// checks here and for errorView.
		if(loadingView != null){
			loadingView.setVisibility(View.INVISIBLE);
		}

		boolean showData = false;
		String jsonStr = (String) msg.obj;
		JSONObject result = JsonUtil.getJSONObject(jsonStr);
		if(JsonUtil.getBoolean(result, "result")){
			JSONArray dataArray =JsonUtil.getJSONArray(result, "data");
			this.pageContainer.setVisibility(View.VISIBLE);
			// Clearing first makes a refresh replace the shelves rather than append to them.
			if (this.shelfList != null)
				this.shelfList.clear();
			renderShelves(dataArray);
			if(isUseCache()){
				// Cached only after a successful parse, under the key returned by getRelUrl.
				StringHelper.saveCacheString(jsonStr,getRelUrl());
			}
			showData = true;
		}
		
		if(errorView != null){
			errorView.setVisibility(showData ? View.INVISIBLE :View.VISIBLE);
		}
		return showData;
	}
	
	public static void showFragmentToast( BaseHomeListFragment baseHomeFragment,int StringId)
	  {
        baseHomeFragment.showToast(StringId);
	  }
	
	private void renderShelves(JSONArray shelfResult) {
		parseShelfListFromResult(shelfResult);
		final PageViewCreater pageViewCreater = new PageViewCreater(getActivity(), this.shelfList, this.pageContainer,this);
		pageViewCreater.createView();
	}

	public BaseGenerateLayout gl;
	
	public void parseShelfListFromResult(JSONArray shelfResult) {
		// Null entries are skipped, but overrides are matched by array index i, so a skipped entry
		// still uses up its slot in shelfTypeList.
		for (int i = 0, length = shelfResult.length();i < length;i++) {
			JSONObject shelfJsonData = JsonUtil.getJSONObject(shelfResult, i);
			
			BaseShelf shelf = null;
			if(shelfJsonData != null){
				shelf = new BaseShelf(shelfJsonData);
			}
			
			if (shelf != null) {
				// 设置每一个 shelf 的布局
				if (this.shelfTypeList != null && i < this.shelfTypeList.size()) {
					// 根据替换的类型
					shelf.layoutId = this.shelfTypeList.get(i).getValue();
				} else if (ShelfViewCreater$EnumShelfLayoutType.getEnum(shelf.layoutId) == null && this.defaultLayoutType != null) {
					shelf.layoutId = this.defaultLayoutType.getValue();
				}
				
				if (shelf != null)
					this.shelfList.add(shelf);
			}
		}
	}
	
	/**
	 * Static accessors give classes outside this one access to the swipe layout and page
	 * container; the two swipe getters return the same field.
	 */
	public static SwipeRefreshLayout getRefreshLayout(BaseHomeListFragment baseHomeFragment) 
	{
		  return baseHomeFragment.swipeRefreshLayout;
	}

	public static LinearLayout getPageContainer(BaseHomeListFragment baseHomeFragment) 
	{
	  return baseHomeFragment.pageContainer;
	}
	
	public static SwipeRefreshLayout getSwipeRefreshLayout(BaseHomeListFragment baseHomeFragment) {
		  return baseHomeFragment.swipeRefreshLayout;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		ViewGroup fragmentView = (ViewGroup) inflater.inflate(R.layout.fragment_view_pager_listview, container,false);
		
		swipeRefreshLayout = (FitViewPagerSwipRefreshLayout) fragmentView.findViewById(R.id.swipe_container);
		swipeRefreshLayout.setEnabled(true);
		
		swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_purple,android.R.color.holo_blue_bright,
				android.R.color.holo_orange_light, android.R.color.holo_red_light);
		
		if(swipeRefreshLayout != null){
			swipeRefreshLayout.setOnRefreshListener(refreshListener);
		}
		
		
		// In this layout the view with id listView is a LinearLayout that PageViewCreater fills,
		// not a ListView.
		this.pageContainer =   (LinearLayout) fragmentView.findViewById(R.id.listView);
		
		setLoadingView(fragmentView);
		
		errorView = (ErrorView) fragmentView.findViewById(R.id.error_layout);
		errorView.setListener(this);
		
		headerView = fragmentView.findViewById(R.id.header_home_top_view);
		// The top header is optional in the layout; its search and menu buttons are wired only
		// when it is present.
		if(headerView  != null){
			headerView.findViewById(R.id.btn_header_search).setOnClickListener(new HomeFirstHeaderClickListener(this));
			headerView.findViewById(R.id.btn_header_menu).setOnClickListener(new HomeSecondHeaderClickListener(this));
		}
		
		setToolBarHeight(fragmentView,headerView);
		return fragmentView;
	}

	@Override
	public void onBookViewItemClick(Book data) {
		if(data != null){
			openBook(data.bookId);
		}
	}

	@Override
	public void onMoreViewClick(BaseShelf data) {
		String moreUrl = data.moreUrl;
		String title = data.shelfName;
		// Layout 7 shelves are opened by shelf id, e.g. shelfId 12 gives
		// "/recommend/shelfs?shelfs=12" in BookMoreActivity.
		if(data.layoutId == 7){
			String reUrl = "/recommend/shelfs?shelfs=" + data.shelfId;
			Intent bookMoreIntent = new Intent(getActivity(),BookMoreActivity.class);
			bookMoreIntent.putExtra("bookListUrl", reUrl);
			bookMoreIntent.putExtra("title", title);
			bookMoreIntent.putExtra("showTop", true);
			startActivity(bookMoreIntent);
		}else{
			// Otherwise a moreUrl opens BookListActivity with the title, or "更多" when it is empty;
			// without a moreUrl only three known titles open BookLibraryActivity with free or
			// finish filters, and any other title does nothing.
			if(StringUtil.strNotNull(moreUrl)){
				System.out.println("--->moreUrl="+moreUrl);
				if(!StringUtil.strNotNull(title)){
					title = "更多";
				}
				Intent bookMoreIntent = new Intent(getActivity(),BookListActivity.class);
				bookMoreIntent.putExtra("bookListUrl", moreUrl);
				bookMoreIntent.putExtra("title", title);
				bookMoreIntent.putExtra("showTop", true);
				startActivity(bookMoreIntent);
			}else{
				if("免费新作".equals(title)){
					Intent bookMoreIntent = new Intent(getActivity(),BookLibraryActivity.class);
					bookMoreIntent.putExtra("free", "true");
					startActivity(bookMoreIntent);
				} else if("VIP精品".equals(title)){
					Intent bookMoreIntent = new Intent(getActivity(),BookLibraryActivity.class);
					bookMoreIntent.putExtra("free", "false");
					startActivity(bookMoreIntent);
				}else if("完本佳作".equals(title)){
					Intent bookMoreIntent = new Intent(getActivity(),BookLibraryActivity.class);
					bookMoreIntent.putExtra("finish", "true");
					startActivity(bookMoreIntent);
				}
			}
		}
	}

	@Override
	public void onOpenWebViewClick(String url) {
		showWeb(url);
	}

	@Override
	public void onDowLoadApkViewClick(String url) {
		downLoadApk(url);
	}
	
}
