/*
 * Shows a three-column grid of recommended books taken from the fragment arguments, and opens the
 * book that is tapped. onCreate builds the adapter and registers this fragment as its click
 * listener, and onCreateView attaches the adapter to the RecyclerView. Taps come back through
 * onBookClick and are forwarded to the base class's openBook.
 */
package com.solviro.reader.activity.bookdetail;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solviro.reader.R;
import com.solviro.reader.activity.BaseOpenBookFragment;
import com.solviro.reader.model.domain.Book;

import java.util.List;

public class RecommendDummyFragment extends BaseOpenBookFragment implements
        RecyclerViewAdapterRecommend$OnBookClickListener {

    private View rootView;
    private RecyclerView recyclerView;
    private RecyclerViewAdapterRecommend adapter;

    private List<Book> books;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // The arguments must hold a serializable List<Book> under "book_list"; a missing list
        // shows an empty grid, because the adapter counts null as zero items.
        books = (List<Book>) args.getSerializable("book_list");
        adapter = new RecyclerViewAdapterRecommend(getActivity(), books);
        adapter.setOnBookClickListener(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_book_detail_recommend, container, false);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);


        recyclerView.setAdapter(adapter);

        // 用于创建网格布局
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
        recyclerView.setLayoutManager(layoutManager);

        return rootView;
    }


    @Override
    public void onBookClick(View v, Book book) {

        // Only the book id is used to open the book.
        openBook(book.getBookId());


    }
}
