/*
 * Shows the recommendation template screen, loaded from "/recommend/template" with caching on.
 * Each reply arrives in handleMessage as a JSON string: success saves the raw reply as the cached
 * copy, failure shows the error view.
 */
package com.solviro.reader.activity.read;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solviro.reader.R;
import com.solviro.reader.activity.BaseNetListFragment;
import com.solviro.reader.common.cache.StringHelper;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.LogUtil;

import org.json.JSONObject;

public class LastChapterEndRecomendFragment extends BaseNetListFragment{
	
	String logTag = LastChapterEndRecomendFragment.class.getName();

	private LayoutInflater inflater;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inflater = getLayoutInflater(savedInstanceState);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_book_recommend, container, false);
	}
	

	
	
	
	@Override
	public boolean isUseCache() {
		return true;
	}

	@Override
	public String getRelUrl() {
		return "/recommend/template";
	}

	@Override
	public boolean handleMessage(Message msg) {
		boolean result = false;
		// Replies after destruction are dropped and return false, so no view is touched then.
		if(!destroyed){
			
			if(loadingView!=null)loadingView.setVisibility(View.INVISIBLE);
			String json = (String) msg.obj;
			JSONObject jsonObj = JsonUtil.getJSONObject(json);
			LogUtil.logd(logTag, json);
			boolean err = false;
			// Only a reply whose "result" is true is cached, keyed by the relative URL; any other
			// reply counts as an error.
			if (JsonUtil.getBoolean(jsonObj, "result")) {
				JsonUtil.getJSONArray(jsonObj, "data");
				StringHelper.saveCacheString(json, getRelUrl());
			} else {
				err = true;
			}
			
			if(errorView!=null)errorView.setVisibility(err?View.VISIBLE:View.INVISIBLE);
			result = true;
		}
		return result;
	}
	
}
