/*
 * Ranking list that keeps BookListFrame's view and URL handling but renders rows with TopAdapter,
 * which takes two item layouts over the shared jsonList.
 */
package com.solviro.reader.activity.booklist;

import android.os.Bundle;

import com.solviro.reader.R;
import com.solviro.reader.activity.home.top.TopAdapter;

/**
 * 主题列表
 */
public class BookListTopFrame extends BookListFrame {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listAdapter = new TopAdapter(getActivity(), R.layout.book_list_item,
                R.layout.book_rank_item_p, jsonList);
    }
}
