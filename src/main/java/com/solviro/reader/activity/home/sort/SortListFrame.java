/*
 * Fragment that shows the category grid loaded from /sort/list and, on top of it, a search result
 * list. Network and cache replies arrive in handleMessage, which routes them by msg.what: case 1
 * and the default branch fill the grid, and case 2 fills the search list. textChange, driven by
 * the hosting activity, starts or cancels searches. A grid tap opens BookListActivity for that
 * category, and a result tap opens the book. listAdapter, jsonList, listView, handler, errorView,
 * loadingView and destroyed are inherited from BaseNetListFragment.
 */
package com.solviro.reader.activity.home.sort;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.activity.BaseHomeAdapter;
import com.solviro.reader.activity.BaseNetListFragment;
import com.solviro.reader.activity.booklist.BookListActivity;
import com.solviro.reader.activity.home.HomeSearchAdapter;
import com.solviro.reader.common.cache.StringHelper;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.dic.EnumMethodType;
import com.solviro.reader.util.JsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SortListFrame extends BaseNetListFragment {

    /**
     * The same list instance backs SortAdapter, so rows added here appear once the adapter is
     * reset or notified.
     */
    private List<JSONObject> gridList = new ArrayList<JSONObject>();

    private GridView gridView;
    private View moreView;
    private TextView statusText;

    /**
     * Goes up on every new search and on every clear, so only the latest request counts as
     * current.
     */
    private int requestId;
    private StringSyncThread syncThread;
    private BaseHomeAdapter searchAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Adapters are built here, before onCreateView, so the views can be bound to them right
        // away.
        listAdapter = new SortAdapter(getActivity(), R.layout.view_grid_item_layout, gridList);
        searchAdapter = new HomeSearchAdapter(getActivity(), R.layout.view_book_item_layout, R.layout.view_book_item_no_line_layout, jsonList);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View baseView = inflater.inflate(R.layout.fragment_sort_list_layout, null);

        gridView = (GridView) baseView.findViewById(R.id.id_gv_sort_grid_view);
        gridView.setOnItemClickListener(this);
        gridView.setAdapter(listAdapter);

        listView = (ListView) baseView.findViewById(R.id.id_lv_search_list_view);
        setListViewStyle(STYLE_LIGHT_BROWN);
        listView.setOnItemClickListener(this);
        listView.setAdapter(searchAdapter);

        moreView = baseView.findViewById(R.id.id_pb_more_progress_bar);
        statusText = (TextView) baseView.findViewById(R.id.id_tv_action_text);
        setLoadingView(baseView);

        return baseView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops any running search so it cannot deliver into a destroyed fragment.
        cancelThread(syncThread);
    }

    @Override
    public String getRelUrl() {
        return "/sort/list";
    }

    @Override
    public boolean isUseCache() {
        return true;
    }

    @Override
    public boolean showLoading() {
        return false;
    }

    @Override
    public boolean handleMessage(Message msg) {
        boolean dismissPop = false;
        // Once destroyed, replies are dropped without touching views.
        if (destroyed) {
            return dismissPop;
        }

        String json = (String) msg.obj;
        JSONObject jsonObject = JsonUtil.getJSONObject(json);
        switch (msg.what) {
        // Appends the received categories and resets the grid adapter so the grid redraws them.
        case 1:
            if (JsonUtil.getBoolean(jsonObject, "result")) {
                JSONArray array = JsonUtil.getJSONArray(jsonObject, "data");
                if (array != null && array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        gridList.add(JsonUtil.getJSONObject(array, i));
                    }
                }
                gridView.setAdapter(listAdapter);
            }
            break;
        case 2:
            // Replies whose arg1 is lower than the current requestId are ignored, so a slow
            // earlier search cannot overwrite newer results or show after the field was cleared.
            if (msg.arg1 >= requestId) {
                listView.setVisibility(View.VISIBLE);
                if (JsonUtil.getBoolean(jsonObject, "result")) {
                    jsonList.clear();
                    JSONArray array = JsonUtil.getJSONArray(jsonObject, "data");
                    if (array != null && array.length() > 0) {
                        for (int i = 0; i < array.length(); i++)
                            jsonList.add(JsonUtil.getJSONObject(array, i));
                    }

                    statusText.setText(getString(R.string.string_search_result));
                    // The status text shows only when the search returned no rows.
                    statusText.setVisibility(searchAdapter.getCount() == 0 ? View.VISIBLE : View.INVISIBLE);
                } else {
                    jsonList.clear();
                    statusText.setVisibility(View.VISIBLE);
                    statusText.setText(getString(R.string.string_is_empty));
                }

                searchAdapter.notifyDataSetChanged();
            } else {
                return dismissPop;
            }
            break;
        default:
            // Appends the categories, reveals the more view and stores the raw reply under the
            // relative URL for later cached loads, but only when "result" is true.
            if (JsonUtil.getBoolean(jsonObject, "result")) {
                JSONArray array = JsonUtil.getJSONArray(jsonObject, "data");
                if (array != null && array.length() > 0) {
                    for (int i = 0; i < array.length(); i++)
                        gridList.add(JsonUtil.getJSONObject(array, i));
                }
                listAdapter.notifyDataSetChanged();

                moreView.setVisibility(View.VISIBLE);

                StringHelper.saveCacheString(json, getRelUrl());
            }

            // The error view appears exactly when the reply's result flag is false, and the
            // loading view is hidden either way.
            if (errorView != null)
                errorView.setVisibility(JsonUtil.getBoolean(jsonObject, "result") ? View.INVISIBLE : View.VISIBLE);
            loadingView.setVisibility(View.INVISIBLE);
            break;
        }
        dismissPop = true;

        return dismissPop;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (parent == gridView) {
            JSONObject gridJson = gridList.get(position);

            // For example, a sortId of 5 opens the book list with the URL "/sort/5" and the
            // category name as its title.
            String bookUrl = "/sort/" + JsonUtil.getInt(gridJson, "sortId");
            Intent intent = new Intent(getActivity(), BookListActivity.class);
            intent.putExtra("bookListUrl", bookUrl);
            intent.putExtra("title", JsonUtil.getString(gridJson, "name"));
            startActivity(intent);
        } else {
            JSONObject json = jsonList.get(position);
            openBook(JsonUtil.getInt(json, "bookId"));
        }
    }

    private void search(String key) {
        // Cancels the previous request before the requestId goes up, so at most one search thread
        // is held in syncThread.
        cancelThread(syncThread);

        requestId++;

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("queryString", key);

        // Posts the query with a page size of 20 and tags the reply as case 2 with the current
        // requestId.
        syncThread = new StringSyncThread(handler, "/search?pageSize=20", 2, requestId, params);
        syncThread.execute(EnumMethodType.POST);
    }

    public void textChange(String queryString) {
        // Calls that arrive before onCreateView has set listView are ignored.
        if (listView != null) {
            if (queryString.length() > 0) {
                listView.setVisibility(View.VISIBLE);
                search(queryString);
            } else {
                listView.setVisibility(View.INVISIBLE);
                statusText.setVisibility(View.INVISIBLE);
                cancelThread(syncThread);
                // Raising the id here also causes an answer to an already sent search to be
                // discarded in case 2.
                requestId++;
                jsonList.clear();
                searchAdapter.notifyDataSetChanged();
            }
        }
    }
}
