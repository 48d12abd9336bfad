/*
 * Shows a book's reviews in a paged list, sorted newest or best first, and opens a review's detail
 * screen on tap. Responses arrive in handleMessage: its default branch handles the first page, and
 * message 2 appends a further page to jsonList, which backs the adapter. The paging state (page,
 * pageSize, totalPage, getMoreStatus and canLoadMore) is shared with the scroll and footer
 * listeners through static accessors. setGetMoreStatus keeps the footer text and canLoadMore in
 * step with each state change.
 */
package com.solviro.reader.activity.review;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.solviro.reader.activity.BaseNetListFragment;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.util.JsonUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.ReviewImageGetter;
import unnamed.ReviewListScrollListener;
import unnamed.FooterClickListener;
import unnamed.LoadMoreTask;

public class ReviewListFragment extends BaseNetListFragment{
	/**
	 * Sort choices from the arguments; getRelUrl sends "best" only for SHOW_BEST, so SHOW_NEWEST
	 * and SHOW_OTHER both request "newest".
	 */
	private final int SHOW_NEWEST = 0;
	private final int SHOW_BEST = 1;
	private final int SHOW_OTHER = 2;
	
	/**
	 * Footer states; setGetMoreStatus maps each one to a footer text and a canLoadMore value.
	 */
	private final int GET_MORE_HIDDEN = -1;
	private final int GET_MORE_IDLE = 0;
	private final int GET_MORE_LOADING = 1;
	private final int GET_MORE_MORE = 2;
	private final int GET_MORE_EMPTY = 3;
	
	
	public static final int REQUEST_CODE = 100;
	
	private FragmentManager fragmentManager;
	
	LayoutInflater inflater;
	
	private String bookName = "";
	
	/**
	 * The book owner's user id, taken from the first page's response; the adapter and onItemClick
	 * compare review authors against it.
	 */
	int bookUserId = 0;
	
	private int showType = SHOW_NEWEST;
	private int getMoreStatus = GET_MORE_LOADING;
	/**
	 * Page number sent as pageNo, starting at 1; getMoreReview advances it by one unless
	 * refreshing.
	 */
	private int page = 1;
	private int pageSize = 10;
	private boolean canLoadMore = true;
	
	private int totalPage = 0;
	
	/**
	 * Filled from resources in onCreateView; the adapter wraps them in font tags to build each
	 * row's marks.
	 */
	String topColor;
	String bestColor;
	String topLabel;
	String bestLabel;
	
	private View footerView;
	private Resources resources;
	
	private StringSyncThread syncThread;
	
	Html.ImageGetter imageGetter = new ReviewImageGetter(this);

	/**
	 * Accessors for the listener classes built with this fragment; they read and write the live
	 * state.
	 */
	public static int getPage(ReviewListFragment fragment) {
		return fragment.page;
	}
	
	public static int getPageSize(ReviewListFragment fragment) {
		return fragment.pageSize;
	}
	
	public static int getGetMoreStatus(ReviewListFragment fragment) {
		return fragment.getMoreStatus;
	}
	
	public static boolean canLoadMore(ReviewListFragment fragment) {
		return fragment.canLoadMore;
	}
	
	public static StringSyncThread setSyncThread(ReviewListFragment fragment, StringSyncThread syncThread) {
		fragment.syncThread = syncThread;
		return syncThread;
	}
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Arguments are read before super.onCreate, so showType and bookName are already set when
		// the base class runs; without arguments they stay SHOW_NEWEST and "".
		Bundle extras = getArguments();
		if (extras != null) {
			showType = extras.getInt("showType");
			bookName = extras.getString("bookName");
		}
		
		super.onCreate(savedInstanceState);
		
		fragmentManager = getFragmentManager();
		
		// The adapter shares jsonList, so items added to that list show up after
		// notifyDataSetChanged.
		listAdapter = new ReviewListFragment$ReviewAdapter(this, getActivity(), 2130903257, jsonList);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		// Stops the load thread last stored through setSyncThread.
		cancelThread(syncThread);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setListViewStyle(STYLE_LIGHT_BROWN);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		
		listView.setFooterDividersEnabled(false);
		
		footerView = inflater.inflate(2130903177, null);
		
		resources = getResources();
		
		topColor = resources.getString(2131099976);
		topLabel = resources.getString(2131099977);
		
		bestColor = resources.getString(2131099970);
		bestLabel = resources.getString(2131099971);
		
		listView.addFooterView(footerView);
		
		listView.setOnScrollListener(new ReviewListScrollListener(this));
		footerView.setOnClickListener(new FooterClickListener(this));
		
		// Kept for the adapter, which inflates rows with it, so rows can only be built after
		// onCreateView has run.
		this.inflater = inflater;
		
		return view;
	}
	
	public void alert(String message) {
		Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * refresh true reloads the current page, while false moves on to the next; either way the
	 * LoadMoreTask runs on the handler 500 ms later.
	 */
	public void getMoreReview(boolean refresh) {
		canLoadMore = true;
		
		if (!refresh) {
			page++;
		}
		
		handler.postDelayed(new LoadMoreTask(this), 500);
	}
	
	@Override
	public String getRelUrl() {
		if (!isAdded()) {
			return null;
		}
		
		// For example, bookId 42 with SHOW_BEST gives "/book/42/review?showType=best", and
		// getReviewUrl(10, 2) appends "&pageSize=10&pageNo=2".
		return "/book/" + getActivity().getIntent().getIntExtra("bookId", 0) + "/review?showType=" + (showType == SHOW_BEST ? "best" : "newest");
	}
	
	public String getReviewUrl(int pageSize, int page) {
		return getRelUrl() + "&pageSize=" + pageSize + "&pageNo=" + page;
	}	
	
	/**
	 * canLoadMore becomes false only for LOADING and HIDDEN. HIDDEN also hides the footer, while
	 * the other states change only its text; a value outside the five leaves the text empty.
	 */
	public void setGetMoreStatus(int status) {
		this.getMoreStatus = status;
		
		String text = "";
		
		switch (status) {
			case GET_MORE_IDLE:
				canLoadMore = true;
				
				text = resources.getString(2131099826);
				
				break;
				
			case GET_MORE_LOADING:
				canLoadMore = false;
				
				text = resources.getString(2131099844);
				
				break;
				
			case GET_MORE_MORE:
				canLoadMore = true;
				
				text = resources.getString(2131099897);
				
				break;
				
			case GET_MORE_EMPTY:
				canLoadMore = true;
				
				text = resources.getString(2131099973);
				
				break;
				
			case GET_MORE_HIDDEN:
				footerView.setVisibility(View.GONE);
				
				canLoadMore = false;
				
				text = resources.getString(2131099844);
				
				break;
		}
		
		((TextView) footerView).setText(text);
	}
	
	@Override
	public boolean handleMessage(Message msg) {
		// Once the fragment is destroyed, messages are refused before their payload is parsed.
		if (destroyed) {
			return false;
		}
		
		JSONObject json = JsonUtil.getJSONObject((String) msg.obj);
		
		switch (msg.what) {
			default:
				super.handleMessage(msg);
				
				// A failed first page leaves bookUserId and the footer unchanged. On success,
				// totalPage 1 with page 1, or totalPage 0, gives MORE, and totalPage 3 with page 1
				// gives LOADING.
				if (JsonUtil.getBoolean(json, "result")) {
					bookUserId = JsonUtil.getInt(json, "bookUserId");
					
					totalPage = JsonUtil.getInt(json, "totalPage");
					
					if (totalPage == page || totalPage == 0) {
						setGetMoreStatus(GET_MORE_MORE);
					}
					else {
						setGetMoreStatus(GET_MORE_LOADING);
					}
				}
				
				break;
			// next page of reviews
			case 2:
				totalPage = JsonUtil.getInt(json, "totalPage");
				
				if (JsonUtil.getBoolean(json, "result")) {
					JSONArray jsonArray = JsonUtil.getJSONArray(json, "data");
					
					if (jsonArray != null) {
						int count = jsonArray.length();
						
						if (count > 0) {
							for (int i = 0; i < count; i++) {
								JSONObject item = JsonUtil.getJSONObject(jsonArray, i);
								
								if (item != null) {
									jsonList.add(item);
								}
							}
							
							listAdapter.notifyDataSetChanged();
							
							// With pageSize 10, a page of 7 hides the footer. A full page of 10 on
							// page 3 of 3 gives MORE, and on page 2 of 3 gives LOADING.
							if (count < pageSize) {
								setGetMoreStatus(GET_MORE_HIDDEN);
							}
							else if (totalPage == page || totalPage == 0) {
								setGetMoreStatus(GET_MORE_MORE);
							}
							else {
								setGetMoreStatus(GET_MORE_LOADING);
							}
						}
						else {
							setGetMoreStatus(GET_MORE_EMPTY);
						}
					}
					else {
						setGetMoreStatus(GET_MORE_EMPTY);
					}
				}
				else {
					// A failed result sets IDLE, which turns canLoadMore back on.
					setGetMoreStatus(GET_MORE_IDLE);
				}
				
				break;
		}
		
		return true;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		JSONObject json = jsonList.get(position);
		
		// The detail screen is told whether the review's author is the book owner by comparing
		// authorId with bookUserId.
		openReview(JsonUtil.getInt(json, "reviewId"), JsonUtil.getInt(json, "authorId") == bookUserId);
	}
	
	protected void openReview(int reviewId, boolean isAuthor) {
		Intent intent = new Intent(getActivity(), ReviewDetailActivity.class);
		intent.putExtra("reviewId", reviewId);
		intent.putExtra("bookName", bookName);
		intent.putExtra("is_author", isAuthor);

		startActivity(intent);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Both codes must equal REQUEST_CODE; the returned review is then parsed and inserted at
		// the top of the list.
		if (requestCode == REQUEST_CODE && resultCode == REQUEST_CODE) {
			JSONObject json = JsonUtil.getJSONObject(data.getStringExtra("review"));
			
			jsonList.add(0, json);
			
			listAdapter.notifyDataSetChanged();
		}
	}
}
