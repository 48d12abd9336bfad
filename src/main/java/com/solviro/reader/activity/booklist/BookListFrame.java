/*
 * List fragment for a ranking list whose relative URL comes from the hosting activity's
 * "bookListUrl" extra. It builds its own view, a ListView, a full-size ErrorView overlay and a
 * no-result view, and stores them in base-class fields. Subclasses set listAdapter to choose how
 * rows look.
 */
package com.solviro.reader.activity.booklist;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.solviro.reader.R;
import com.solviro.reader.activity.BaseNetListFragment;
import com.solviro.reader.widget.ErrorView;

/**
 * 排行榜
 */
public class BookListFrame extends BaseNetListFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setListViewStyle(STYLE_LIGHT_BROWN);
	}
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){

		RelativeLayout layout = (RelativeLayout)inflater.inflate(R.layout.simple_list_fragment2, null);
		listView = (ListView)layout.findViewById(R.id.listView);
		listView.setOnItemClickListener(this);
		listView.setOverScrollMode(ListView.OVER_SCROLL_NEVER);
		errorView = (ErrorView) inflater.inflate(R.layout.error_view, null);
		errorView.setListener(this);
		emptyView = layout.findViewById(R.id.noResultLayout);
		// The error view is added after the list, so it sits above it and fills the whole layout.
		layout.addView(errorView, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		setLoadingView(layout);
        return layout;
    }
   
    @Override
    public String getRelUrl() {
        // Reads through getActivity, so this works only while the fragment is attached.
        return getActivity().getIntent().getStringExtra("bookListUrl");
    }
}
