/*
 * Turns a flat list of JSON objects into list rows of three kinds: section headers, book entries
 * and user comments. The kind is chosen per item from boolean "header" and "comment" fields.
 * getView inflates a layout and caches a view holder per kind on first use, then rebinds the
 * cached views when a row is recycled. bindBookView and bindCommentView fill the views from JSON
 * fields and load images with Universal Image Loader. The authorId passed in at construction marks
 * comments written by the book's author.
 */
package com.solviro.reader.activity.bookdetail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.util.Constants;
import com.solviro.reader.util.DateUtils;
import com.solviro.reader.util.ImageLoaderOptUtils;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.StringUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class BookDetailAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<JSONObject> items;
    /**
     * Compared with each comment's user id to show the author badge.
     */
    private int authorId;

    public BookDetailAdapter(Context context, List<JSONObject> items,int authorId) {
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(context);
        this.authorId = authorId;
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.widget.BaseAdapter#getViewTypeCount()
     */
    @Override
    public int getViewTypeCount() {
        // Matches the codes 0 to 2 from getItemViewType; ListView recycles a view only into a row
        // of the same type, so the getTag casts in getView match the stored holder.
        return 3;
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.widget.Adapter#getCount()
     */
    @Override
    public int getCount() {
        // A null list is shown as empty.
        return null == items ? 0 : items.size();
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.widget.Adapter#getItem(int)
     */
    @Override
    public JSONObject getItem(int position) {
        return items.get(position);
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.widget.Adapter#getItemId(int)
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.widget.Adapter#getView(int, android.view.View,
     * android.view.ViewGroup)
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        JSONObject item = getItem(position);
        // A new row is inflated, given a holder and bound right away; a recycled row only rebinds
        // through its cached holder.
        if (convertView == null) {
            switch (getItemViewType(position)) {
            case 0:
                ViewHolderHeader convertHeader = new ViewHolderHeader();
                convertView = inflater.inflate(R.layout.subsection_header, parent, false);
                convertHeader.title = (TextView) convertView.findViewById(R.id.title);
                convertHeader.title.setText(JsonUtil.getString(item, "name"));
                convertView.setTag(convertHeader);
                break;
            case 1:
                ViewHolderBook convertBook = new ViewHolderBook();
                convertView = inflater.inflate(R.layout.book_detail_subsection, parent, false);
                convertBook.imageView = (ImageView) convertView.findViewById(R.id.iconUrlSmall);
                convertBook.bookName = (TextView) convertView.findViewById(R.id.bookName);
                convertBook.introduce = (TextView) convertView.findViewById(R.id.introduce);
                convertBook.updateTime = (TextView) convertView.findViewById(R.id.updateTime);
                bindBookView(convertBook, item);
                convertView.setTag(convertBook);
                break;
            case 2:
                ViewHolderComment convertComment = new ViewHolderComment();
                convertView = inflater.inflate(R.layout.book_comment_item, parent,
                        false);
                convertComment.userIcon = (ImageView) convertView
                        .findViewById(R.id.userIcon);
                convertComment.userName = (TextView) convertView
                        .findViewById(R.id.userName);
                convertComment.time = (TextView) convertView
                        .findViewById(R.id.time);
                convertComment.comment = (TextView) convertView
                        .findViewById(R.id.comment);
                convertComment.VIP = (ImageView) convertView
                        .findViewById(R.id.novel_detail_vip);
                convertComment.author = (ImageView)convertView.findViewById(R.id.novel_detail_author);
                bindCommentView(convertComment, item);
                convertView.setTag(convertComment);
                break;
            }
        } else {
            switch (getItemViewType(position)) {
            case 0:
                ViewHolderHeader convertHeader = (ViewHolderHeader) convertView.getTag();
                convertHeader.title.setText(JsonUtil.getString(item, "name"));
                break;
            case 1:
                bindBookView((ViewHolderBook) convertView.getTag(), item);
                break;
            case 2:
                bindCommentView((ViewHolderComment) convertView.getTag(), item);
                break;
            }
        }
        return convertView;
    }

    private void bindCommentView(ViewHolderComment convertComment,
            JSONObject item) {
        // User fields sit under the nested "userVO" object, while the text and time sit on the
        // item itself.
        JSONObject user = JsonUtil.getJSONObject(item, "userVO");
        String userName = JsonUtil.getString(user, "name");
        String comment = JsonUtil.getString(item, "summary");
        long time = JsonUtil.getLong(item, "lastUpdateTime");
        String userHeader = JsonUtil.getString(user, "iconUrlSmall");
        boolean vipUser = JsonUtil.getBoolean(user, "vipUser");
        int currUid = JsonUtil.getInt(user, "id");
        boolean author = false;
        // The badge shows only when the commenter's id equals authorId.
        if(currUid == authorId){
            author = true;
        }
        convertComment.userName.setText(userName);
        // "lastUpdateTime" is read as epoch milliseconds.
        convertComment.time.setText(DateUtils.convertToShowStr(new Date(time)));
        convertComment.comment.setText(comment);
        // INVISIBLE is used rather than GONE, so the badge slots keep their space and the row
        // layout stays the same.
        convertComment.VIP.setVisibility(vipUser ? View.VISIBLE : View.INVISIBLE);
        convertComment.author.setVisibility(author == false ? View.INVISIBLE : View.VISIBLE);
        // 显示用户头像
        String userIconPath;
        // An address that starts with "http" is used as is; any other value is appended to
        // IMG_SERVER_DOMAIN, so "/u/1.png" becomes IMG_SERVER_DOMAIN + "/u/1.png".
        if (StringUtil.strNotNull(userHeader) && userHeader.startsWith("http")) {
            userIconPath = userHeader;
        } else {
            userIconPath = Constants.IMG_SERVER_DOMAIN + userHeader;
        }

        ImageLoader.getInstance().displayImage(userIconPath,
                convertComment.userIcon, ImageLoaderOptUtils.getHeaderOpt());

        
    }

    private void bindBookView(ViewHolderBook convertBook, JSONObject item) {
        // 小说封面
        String iconUrl = JsonUtil.getString(item, "iconUrlSmall");

        // Covers load only when the application allows images; otherwise the bundled default cover
        // is shown.
        if (ReaderApplication.getInstance().showImage()) {
            ImageLoader.getInstance().displayImage(iconUrl, convertBook.imageView, ImageLoaderOptUtils.getBookCoverOpt());
        } else {
            convertBook.imageView.setImageResource(R.drawable.default_book_cover);
        }
        convertBook.bookName.setText(JsonUtil.getString(item, "name"));
        convertBook.introduce.setText(JsonUtil.getString(item, "introduce"));
        String updateTimeStr = JsonUtil.getString(item, "updateTimeStr");
        if (StringUtil.strNotNull(updateTimeStr)){
            // Keeps characters 5 to 15, so the value needs at least 16 characters; a "yyyy-MM-dd
            // HH:mm:ss" string becomes "MM-dd HH:mm".
            convertBook.updateTime.setText(updateTimeStr.substring(5, 16));
        } else {
            convertBook.updateTime.setText("");
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.widget.BaseAdapter#getItemViewType(int)
     */
    @Override
    public int getItemViewType(int position) {
        JSONObject item = getItem(position);
        // "header" is checked first, so an item with both flags true is a header (0); with neither
        // flag it is a book row (1).
        return JsonUtil.getBoolean(item, "header") ? 0 : JsonUtil.getBoolean(
                item, "comment") ? 2 : 1;
    }

    public static class ViewHolderHeader {
        public TextView title;
    }

    public static class ViewHolderBook {
        public ImageView imageView;
        public TextView bookName;
        public TextView introduce;
        public TextView updateTime;
    }

    public static class ViewHolderComment {
        public ImageView userIcon;
        public TextView userName;
        public TextView time;
        public TextView comment;
        public ImageView VIP;
        public ImageView author;
    }
}
