/*
 * Adapts a list of JSON book records to ListView rows, showing records whose "group" flag is true
 * as header rows and all others as book rows. getView picks the renderer from that flag, and
 * getItemViewType reports the same choice, so a recycled view only comes back to a renderer of its
 * own kind. Book rows are inflated once and their child views looked up into a ViewCache stored as
 * the view's tag. On reuse, renderContentToViewHolder only rebinds the text and the image.
 */
package com.solviro.reader.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.util.ImageLoaderOptUtils;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.StringUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.json.JSONObject;

public class BaseHomeAdapter extends ArrayAdapter<JSONObject> {
    /**
     * Layout inflated for group rows; constructors that leave it out pass 0 for it.
     */
    protected int resourceHeader;
    public int resourceItem;

    public BaseHomeAdapter(Context context, int resource, int resourceHeader,
                               List<JSONObject> objects) {
        super(context, resource, objects);
        this.resourceItem = resource;
        this.resourceHeader = resourceHeader;
    }

    public BaseHomeAdapter(Context context, int resource,
                               List<JSONObject> objects) {
        this(context, resource, 0, objects);
    }

    public BaseHomeAdapter(Context context, List<JSONObject> objects) {
        this(context, 0, 0, objects);
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is a group header and 1 is a book row. This must match the test in getView,
        // because the ListView hands a recycled view only to a position of the same type, and that
        // keeps the ViewCache cast in setItemView valid.
        return JsonUtil.getBoolean(getItem(position), "group") ? 0 : 1;
    }

    @Override
    public int getViewTypeCount() {
        // Two types, matching the 0 and 1 returned by getItemViewType.
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        boolean isGroup = JsonUtil.getBoolean(getItem(position), "group");
        return isGroup ? setGroupView(position, convertView, parent) : setItemView(position, convertView, parent);
    }

    /**
     * 渲染分组view
     */
    public View setGroupView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated without a parent, so the layout parameters of the header layout's root are
            // not applied here.
            convertView = LayoutInflater.from(getContext()).inflate(resourceHeader, null);
        }
        TextView titleView = (TextView) convertView.findViewById(R.id.titleText);
        JSONObject jsonBook = getItem(position);
        titleView.setText(JsonUtil.getString(jsonBook, "name"));

        return convertView;
    }

    /**
     * 渲染itemview
     */
    public View setItemView(int position, View convertView, ViewGroup parent) {
        JSONObject jsonBook = getItem(position);

        // 初始化
        ViewCache cache;
        // First use of this row view: inflate it and cache the child lookups, so findViewById runs
        // only once per inflated view.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(resourceItem, null);
            cache = initViewHolder(convertView);
            convertView.setTag(cache);
        } else {
            cache = (ViewCache) convertView.getTag();
        }

        // 渲染内容到view
        renderContentToViewHolder(cache, jsonBook);

        return convertView;
    }

    /**
     * 渲染内容到view...
     */
    public void renderContentToViewHolder(ViewCache cache, JSONObject jsonBook) {
        // A missing cache or record returns early, and the row keeps showing whatever it was last
        // bound to.
        if (cache == null || jsonBook == null) {
            return;
        }

        String iconUrl = JsonUtil.getString(jsonBook, "iconUrlSmall");
        // Covers load from the small icon URL only when the application says images are shown;
        // otherwise every row gets the launcher icon.
        if (ReaderApplication.getInstance().showImage()) {
            ImageLoader.getInstance().displayImage(iconUrl,
                cache.imageView,
                ImageLoaderOptUtils.getBookCoverOpt());

        } else {
            cache.imageView.setImageResource(R.drawable.icon_reader_launcher_big);
        }

        cache.bookName.setText(JsonUtil.getString(jsonBook, "name"));

        // The rank badge is hidden for every row bound by this adapter.
        cache.rankCountBg.setVisibility(View.INVISIBLE);

        cache.introduce.setText(JsonUtil.getString(jsonBook, "introduce"));
        String authorStr = "作者：" + JsonUtil.getString(jsonBook, "author");
        cache.bookAuthor.setText(authorStr);

        String updateTimeStr = JsonUtil.getString(jsonBook, "updateTimeStr");
        // Keeps characters 5 to 15, eleven in all. For a value written as year-month-day
        // hour:minute:second with a four-digit year and two-digit fields, that leaves month-day
        // hour:minute.
        if (StringUtil.strNotNull(updateTimeStr)) {
            // 去掉年份，只保留到分钟即可
            updateTimeStr = updateTimeStr.substring(5, 16);
            cache.updateTime.setText(updateTimeStr);
        }else{
            // An empty time text clears any value left over from a recycled row.
            cache.updateTime.setText("");
        }
    }

    // 初始化ViewHolder
    public ViewCache initViewHolder(View convertView) {
        // Looks up the row's child views once; findViewById gives null for any id the item layout
        // does not contain.
        ViewCache cache = new ViewCache();
        cache.imageView = (ImageView) convertView.findViewById(R.id.img);
        cache.bookName = (TextView) convertView.findViewById(R.id.book_name);
        cache.introduce = (TextView) convertView.findViewById(R.id.bookintroduce);
        cache.bookAuthor = (TextView) convertView.findViewById(R.id.bookauthor);
        cache.updateTime = (TextView) convertView.findViewById(R.id.updatetime);
        cache.titleIconArrow = (ImageView) convertView.findViewById(R.id.titleIconArrow);
        cache.titleIconStatus = (ImageView) convertView.findViewById(R.id.titleIconStatus);
        cache.rankCountBg = (TextView) convertView.findViewById(R.id.rankcountbg);
        cache.notifyNum = (TextView) convertView.findViewById(R.id.notifynum);
        cache.progressText = (TextView) convertView.findViewById(R.id.progress);
        cache.limitFree = (ImageView) convertView.findViewById(R.id.limitfree);

        return cache;
    }

    /**
     * Holds the child views of one inflated book row. It is kept as that row's tag so recycled
     * rows skip the lookups.
     */
    public static final class ViewCache {
        public ImageView imageView;
        public TextView bookName;
        public TextView introduce;
        public TextView bookAuthor;
        public TextView updateTime;
        public ImageView titleIconArrow;
        public ImageView titleIconStatus;
        public TextView rankCountBg;
        public TextView notifyNum;
        public ImageView delText; // 删除的按钮
        public TextView progressText;
        public ImageView limitFree;
    }
}
