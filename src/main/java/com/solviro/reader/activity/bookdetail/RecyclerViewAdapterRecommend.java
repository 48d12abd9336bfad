/*
 * Binds a list of Book objects to grid cells showing a title and a cover image. Every cell view
 * shares one click handler, which is this adapter; each bind stores the cell's Book as the view
 * tag, and a click reads that tag and passes it on to the registered listener.
 */
package com.solviro.reader.activity.bookdetail;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solviro.reader.R;
import com.solviro.reader.model.domain.Book;
import com.solviro.reader.util.ImageLoaderOptUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import unnamed.RecommendViewHolder;

/**
 * @description recyclerViewAdapter提供数据绑定功能
 * 一：覆写Adapter的onCreateViewHolder方法，
 * 1.在这个方法中，填充item的布局，返回viewHolder
 * 2.可以提前获得填充阶段的控件。如Textview，ImagView等
 * 二：覆写Adapter的onBindViewHolder方法进行数据绑定
 * 三：覆写Adapter的getItemCount方法设置item的数量
 * <p/>
 * 这里的viewHolder需要提前定义
 */
public class RecyclerViewAdapterRecommend extends RecyclerView.Adapter implements View.OnClickListener {

    //数据源

    private List<Book> books;
    private Context context;
    private LayoutInflater inflater;

    public RecyclerViewAdapterRecommend(Context context, List<Book> books) {
        this.books = books;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_book_recommend, parent, false);
        // The Book is not known yet at creation time; it is attached as a tag in onBindViewHolder.
        view.setOnClickListener(this);

        return new RecommendViewHolder(this, view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        RecommendViewHolder viewHolder = (RecommendViewHolder) holder;
        Book book = books.get(position);
        // The tag is reset on every bind, so a recycled cell reports the book it shows now rather
        // than the one from its earlier position.
        viewHolder.itemView.setTag(book);
        viewHolder.title.setText(book.getBookName());
        ImageLoader.getInstance().displayImage(book.getIconUrlSmall(), viewHolder.cover,
                ImageLoaderOptUtils.getBookCoverOpt());

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of failing.
        return books == null ? 0 : books.size();
    }

    @Override
    public void onClick(View v) {
        // Clicks are dropped until a listener has been set.
        if (listener != null) {
            listener.onBookClick(v, (Book) v.getTag());
        }
    }

    private RecyclerViewAdapterRecommend$OnBookClickListener listener;

    public void setOnBookClickListener(RecyclerViewAdapterRecommend$OnBookClickListener listener) {
        this.listener = listener;
    }
}
