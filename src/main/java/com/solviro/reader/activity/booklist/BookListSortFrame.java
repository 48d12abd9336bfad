/*
 * Paged ranking list that requests 20 items at a time and appends later pages when the user
 * scrolls to the end or taps the footer. The "argType" argument fixes its mode: FROM_OTHER builds
 * URLs from the activity's "bookListUrl" extra, while FROM_LIBRARY uses a URL from the arguments
 * or from loadData. pageNo, isLoading and loadFailed are shared between onScroll, onClick and
 * handleMessage. A scroll-triggered load bumps pageNo and sets isLoading; handleMessage clears
 * isLoading and keeps the footer only when a full page came back.
 */
package com.solviro.reader.activity.booklist;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;
import android.widget.Toast;

import com.solviro.reader.R;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.dic.EnumMethodType;
import com.solviro.reader.util.JsonUtil;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 排行榜筛选
 */
public class BookListSortFrame extends BookListFrame implements View.OnClickListener, AbsListView.OnScrollListener {
    private int sortType;

    private View footerView;
    private TextView footerText;
	private boolean isLoading;
	private String listUrl = "";
	/**
	 * One-based page index. loadData resets it to 1, and onScroll increments it before each
	 * next-page request.
	 */
	private int pageNo =1;
    /**
     * Set when the last response was not a success. It blocks scroll-triggered paging until a
     * later response clears it, while a footer tap can still retry.
     */
    private boolean loadFailed;
    
    public static final int FROM_LIBRARY = 1;
    public static final int FROM_OTHER = 2;
    private boolean fromLibrary = false;
    /**
     * Both values travel in the fragment arguments, so they survive recreation. url may be null,
     * as BookListActivity passes for FROM_OTHER.
     */
    public static BookListSortFrame newInstance(int from,String url) {
    	BookListSortFrame fragment = new BookListSortFrame();
        Bundle args = new Bundle();
    	args.putInt("argType", from);
        args.putString("argURL", url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter wraps jsonList, the same list that handleMessage appends later pages into.
        listAdapter = new BookListAdapter(getActivity(), R.layout.book_list_item,jsonList);
        if(getArguments() != null){
            sortType = getArguments().getInt("argType");
            // Bundle.getString returns the default listUrl ("") when the argument is absent or
            // stored as null.
            setUrl(getArguments().getString("argURL", listUrl));
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
    	View view = super.onCreateView(inflater, container, savedInstanceState);
       
        // Scroll events drive paging when the list end is reached.
        listView.setOnScrollListener(this);

        footerView = inflater.inflate(R.layout.book_list_footer, null);
        footerView.setOnClickListener(this);
        // Added as not selectable; the footer serves both as the loading hint and as a tap target
        // to retry or load more.
        listView.addFooterView(footerView, null, false);

        footerText = (TextView) footerView.findViewById(R.id.textView);
        footerText.setOnClickListener(this);
        footerText.setText(R.string.loading_hint);

        return view;
    }

    @Override
    public void loadDataFromNet() {
        // FROM_OTHER uses the base class's load path, built on getRelUrl(); the other mode
        // restarts from page 1 through loadData with the stored URL.
        if (sortType == FROM_OTHER) {
            super.loadDataFromNet();
        } else {
            loadData(getUrl());
        }
    }
 
    @Override
    public String getRelUrl() {
        // Appends paging with "?". For example, page 3 gives "<bookListUrl>?pageSize=20&pageNo=3".
        return getActivity().getIntent().getStringExtra("bookListUrl")+ "?pageSize=20&pageNo="+pageNo;
    }
	public String getRelUrl(String url) {
		// Appends with "&", so the given url must already carry a query string. For example,
		// "list?type=1" on page 2 becomes "list?type=1&pageSize=20&pageNo=2".
		return url+ "&pageSize=20&pageNo="+pageNo;
	}
	
    @Override
    public boolean handleMessage(Message msg) {
		loadFailed = false;
		// Page 1 goes to the base class to fill the list; here only the footer is decided. Exactly
		// 20 items means another page may exist.
		if(pageNo == 1){
			super.handleMessage(msg);
			JSONObject temp = JsonUtil.getJSONObject((String) msg.obj);
			if (JsonUtil.getBoolean(temp, "result")) {
				JSONArray pagers = JsonUtil.getJSONArray(temp,"data");
				if(pagers != null && pagers.length() == 20){
					footerView.setVisibility(View.VISIBLE);
				}else{
					footerView.setVisibility(View.GONE);
					// A short page marks the end. The footer is removed, and onScroll, which
					// requires a visible footer, stops paging.
					listView.removeFooterView(footerView);
				}
			}else{
				// On a failed first page the footer is hidden but kept, and loadFailed stops
				// scroll-triggered paging.
				footerView.setVisibility(View.INVISIBLE);
				loadFailed = true;
			}
		}else{
			// Later pages are appended to jsonList instead of replacing it.
			JSONObject temp = JsonUtil.getJSONObject((String) msg.obj);
			if (JsonUtil.getBoolean(temp, "result")) {
				JSONArray datas = JsonUtil.getJSONArray(temp,"data");
				if (datas != null && datas.length() > 0) {
					for (int i = 0, length = datas.length(); i < length; ++i) {
						jsonList.add(JsonUtil.getJSONObject(datas, i));
					}
				}
				if(datas != null && datas.length() == 20){
					footerView.setVisibility(View.VISIBLE);
				}else{
					footerView.setVisibility(View.GONE);
					listView.removeFooterView(footerView);
				}
				listAdapter.notifyDataSetChanged();
			}else{
				// A failed later page leaves the footer visible with a no-more message. A tap
				// retries the same pageNo, because onClick does not increment it.
				footerText.setText(R.string.loading_no_more);
				footerView.setVisibility(View.VISIBLE);
				loadFailed = true;
			}
		}
	   if (loadingView != null) {
           loadingView.setVisibility(View.GONE);
       }
	   // Clearing isLoading here lets the next scroll or tap start another request.
	   isLoading = false;
       return true;
    }

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
		// True when the last row, footer included, is on screen. For example, first visible 5 plus
		// 10 visible equals a total of 15.
		if (firstVisibleItem + visibleItemCount == totalItemCount) {
			// Requires a full page already loaded, a visible footer, and no request in flight or
			// earlier failure, so reaching the bottom once triggers one request.
			if (listAdapter.getCount() >= 20 && footerView.getVisibility() == View.VISIBLE && !isLoading && !loadFailed) {
				pageNo = pageNo + 1;
				isLoading = true;
				if(sortType == FROM_LIBRARY){
					loadPageFromUrl(getUrl());
				}else{
					loadCurrentPage();
				}
			}
		}
	}
	/**
	 * 按当前页码加载列表数据
	 */
	private void loadCurrentPage() {
		// Cancels any running request first, so only one response for this list reaches the
		// handler.
		cancelThread(syncThread);
		syncThread = new StringSyncThread(handler,getRelUrl());
		syncThread.execute(new EnumMethodType[0]);
	}
    public String getUrl() {
		return listUrl;
	}
	public void setUrl(String url) {
		this.listUrl = url;
	}
	/**
	 * 根据URL加载数据
	 */
	private void loadPageFromUrl(String url) {
		cancelThread(syncThread);
    	syncThread = new StringSyncThread(handler,getRelUrl(url));
    	syncThread.execute(new EnumMethodType[0]);
	}
	 /**
	 * 根据URL加载数据
	 * @param url
	 */
	public void loadData(String url) {
		// Restarts a library list: cancels the running request, empties the current rows, records
		// the URL for later pages, and requests page 1.
		cancelThread(syncThread);
        if (loadingView != null) {
        	// The loading overlay appears only when showLoading allows it.
        	if (showLoading()) {
            	loadingView.setVisibility(View.VISIBLE);
        	}
        }
        pageNo = 1;
         if(jsonList != null && listAdapter != null){
	         jsonList.clear();
	         listAdapter.notifyDataSetChanged();
        }
		setFromLibrary(true);
		setUrl(url);
        syncThread = new StringSyncThread(handler,getRelUrl(url));
		syncThread.execute(new EnumMethodType[0]);
	}

	public void setFromLibrary(boolean b) {
		this.fromLibrary = b;
	}

	@Override
	public void onClick(View view) {
		if(!isLoading){
			footerText.setText(R.string.loading_hint);
			if(sortType == FROM_LIBRARY){
				loadPageFromUrl(getUrl());
			}else{
				loadCurrentPage();
			}
		}else{
			// While a request is running, a tap only shows a short toast instead of starting
			// another request.
			Toast.makeText(getActivity(), 2131099845, Toast.LENGTH_SHORT).show();
		}
	}
}
