/*
 * Holds the child views of one book row, looked up once when the holder is built, along with the
 * adapter that created it. Views the inflated layout lacks stay null, which is why setView checks
 * limitFree and daZhe before using them.
 */
package com.solviro.reader.activity.home.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solviro.reader.R;

public class BookRecyclerAdapter$BookViewHolder extends RecyclerView.ViewHolder {
	final BookRecyclerAdapter adapter;
    public ImageView imageView;
    public TextView bookName;
    public TextView bookAuthor;
    public TextView updateTime;
    public TextView introduce;
    

    public ImageView titleIconArrow; // 标题箭头
    public ImageView titleIconStatus;// 书籍状态
    public TextView rankCountBg;    // 更新词
    public TextView notifyNum; //书籍更新数量
    public ImageView delText; //删除

    public TextView progressText;

    public ImageView limitFree; // 限免
    public ImageView daZhe;  //打折

    /**
     * Runs once per created holder, so every later rebind reuses these references.
     */
    public BookRecyclerAdapter$BookViewHolder(BookRecyclerAdapter bookRecyclerAdapter,View itemView) {
        super(itemView);
    	adapter = bookRecyclerAdapter;
        imageView = (ImageView) itemView.findViewById(R.id.icon);
        bookName = (TextView) itemView.findViewById(R.id.title);
        introduce = (TextView) itemView.findViewById(R.id.progress_text);
        bookAuthor = (TextView) itemView.findViewById(R.id.author_);
        updateTime = (TextView) itemView.findViewById(R.id.rank_count_bg_);
        titleIconArrow = (ImageView) itemView.findViewById(R.id.icon_arrow);
        titleIconStatus = (ImageView) itemView.findViewById(R.id.icon_status);
        rankCountBg = (TextView) itemView.findViewById(R.id.rank_count_bg);
        notifyNum = (TextView) itemView.findViewById(R.id.notify_num);
        delText = (ImageView) itemView.findViewById(R.id.delText);
        // Looked up by a literal numeric resource id instead of an R constant. If no view in the
        // row has that id, the field stays null.
        progressText = (TextView) itemView.findViewById(2131493289);
        limitFree = (ImageView) itemView.findViewById(R.id.limit_free);
        daZhe = (ImageView) itemView.findViewById(R.id.da_zhe);
    }
}
