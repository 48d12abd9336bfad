/*
 * Ranking list whose response nests the books one level deeper. refreshListView takes the "items"
 * array of the first element of "data" and shows those rows through BookMoreListAdapter, replacing
 * any earlier rows.
 */
package com.solviro.reader.activity.booklist;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.solviro.reader.R;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.ResultUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 排行榜
 */
public class BookMoreFragment extends BookListFrame {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listAdapter = new BookMoreListAdapter(getActivity(), R.layout.book_list_item,jsonList);
    }
    @Override
    public boolean handleMessage(Message msg) {
        return super.handleMessage(msg);
    }
    @Override
    public boolean refreshListView(Message msg) {
    	// The loading view is hidden before parsing, so it goes away on success and failure alike.
    	if (loadingView != null) {
            loadingView.setVisibility(View.INVISIBLE);
        }
        boolean success = false;
        // Clearing first means a failed or empty response leaves no old rows behind.
        jsonList.clear();
        JSONObject temp = JsonUtil.getJSONObject((String) msg.obj);
        System.out.println("BookMoreFragment.refreshListView" + temp);
        // Only a success result fills and shows the list; otherwise only the error view changes.
        success = ResultUtil.isSuccess(temp);
        if(success){
            JSONArray temJson = JsonUtil.getJSONArray(temp, "data");
            // Only data[0] is read. For example, data=[{items:[a,b]},{items:[c]}] shows a and b
            // only.
            if (temJson != null && temJson.length() >= 1) {

                try {
                    JSONArray datas = JsonUtil.getJSONArray((JSONObject)temJson.get(0), "items");
                    if (datas != null && datas.length() > 0) {
                        for (int i = 0, length = datas.length(); i < length; ++i) {
                            jsonList.add(JsonUtil.getJSONObject(datas, i));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            System.out.println("BookMoreFragment.refreshListView 66666666 " + jsonList.toString());
            listView.setVisibility(View.VISIBLE);
            // The adapter is set again on each refresh, and the empty view covers a success with
            // zero items.
            listView.setEmptyView(emptyView);
            listView.setAdapter(listAdapter);
        }
        if (errorView != null) {
            // The error view is visible exactly when the response was not a success.
            errorView.setVisibility(success ? View.INVISIBLE : View.VISIBLE);
        }
        return success;
    }
}
