/*
 * Turns each review JSON object into a list row. The view cache is built when a row is first
 * inflated and stored as its tag, and every call then rebinds the title, marks, author, time,
 * badges, summary, replies and avatar from the item. Display state comes from the owning fragment:
 * its inflater, the book owner's user id, the top and best colours and labels, and the image
 * getter used for the title's HTML. Rows are recycled, so the visibility of each badge, the
 * summary and the replies is set again on every bind.
 */
package com.solviro.reader.activity.review;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.activity.BaseHomeAdapter;
import com.solviro.reader.util.ImageLoaderOptUtils;
import com.solviro.reader.util.JsonUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReviewListFragment$ReviewAdapter extends BaseHomeAdapter {
	final ReviewListFragment fragment;
	
	public ReviewListFragment$ReviewAdapter(ReviewListFragment fragment, Context context, int resource, List<JSONObject> objects) {
		super(context, resource, 0, objects);
		
		this.fragment = fragment;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ReviewListFragment$ReviewAdapter$ViewCache cache;
		JSONObject json = getItem(position);
		
		// A new row is inflated without a parent and its child views are looked up once. A
		// recycled row takes the cache back from its tag, which only this branch sets.
		if (convertView == null) {
			convertView = fragment.inflater.inflate(resourceItem, null);
			
			cache = new ReviewListFragment$ReviewAdapter$ViewCache(this);
			
			cache.title = (TextView) convertView.findViewById(R.id.review_title);
			cache.author = (TextView) convertView.findViewById(R.id.author);
			cache.time = (TextView) convertView.findViewById(R.id.time);
			cache.summary = (TextView) convertView.findViewById(R.id.summary);
			cache.mark = (TextView) convertView.findViewById(R.id.mark);
			
			cache.authorHead = (ImageView) convertView.findViewById(R.id.avatar);
			cache.authorIcon = (ImageView) convertView.findViewById(R.id.author_icon);
			cache.vipIcon = (ImageView) convertView.findViewById(R.id.vip_icon);
		
			// Order matters: indexes 0 to 2 hold reply previews by their position in replyList,
			// and index 3 is the view reused for the more-replies line.
			cache.replys = new ArrayList<TextView>();
			
			cache.replys.add((TextView) convertView.findViewById(R.id.reply1));
			cache.replys.add((TextView) convertView.findViewById(R.id.reply2));
			cache.replys.add((TextView) convertView.findViewById(R.id.reply3));
			cache.replys.add((TextView) convertView.findViewById(R.id.more_reply));
			
			convertView.setTag(cache);
		}
		else {
			cache = (ReviewListFragment$ReviewAdapter$ViewCache) convertView.getTag();
		}
		
		int replyCount = JsonUtil.getInt(json, "replyCount");
		
		int userId = JsonUtil.getInt(json, "authorId");
		
		JSONArray replys = JsonUtil.getJSONArray(json, "replyList");
		
		String title;
		
		boolean top = JsonUtil.getBoolean(json, "top");
		boolean best = JsonUtil.getBoolean(json, "best");
		// The author badge shows when this review's authorId equals the bookUserId the fragment
		// stored from the first page's response; until that arrives the value is 0.
		boolean isAuthor = fragment.bookUserId == userId;
		boolean vipUser = JsonUtil.getBoolean(json, "vipUser");
		
		String time = JsonUtil.getString(json, "updateTimeStr");
		
		String avatar = JsonUtil.getString(json, "name");
		String summary = JsonUtil.getString(json, "content");
		String author = JsonUtil.getString(json, "author");
		String avatarUrl = JsonUtil.getString(json, "iconUrlSmall");
		
		// The title text comes from the "name" field and is parsed as HTML with the fragment's
		// image getter, which supplies drawables for any img tags.
		cache.title.setText(Html.fromHtml(avatar, fragment.imageGetter, null));
		
		// Builds the marks HTML from the top label, then the best label, each in its own colour;
		// with neither flag set the mark view gets empty text.
		title = top ? ("<font color='" + fragment.topColor + "'>" + fragment.topLabel + "</font>") : "";
		title += best ? ("<font color='" + fragment.bestColor + "'>" + fragment.bestLabel + "</font>") : "";
		cache.mark.setText(Html.fromHtml(title));
		
		cache.author.setText(author);
		// Drops the first five characters of updateTimeStr, so the string needs at least five
		// characters or substring throws.
		cache.time.setText(time.substring(5));
		cache.vipIcon.setVisibility(vipUser ? View.VISIBLE : View.GONE);
		cache.authorIcon.setVisibility(isAuthor ? View.VISIBLE : View.GONE);
		
		// A summary made only of whitespace hides the view instead of leaving a blank line.
		if ("".equals(summary.trim())) {
			cache.summary.setVisibility(View.GONE);
		}
		else {
			cache.summary.setVisibility(View.VISIBLE);
			cache.summary.setText(Html.fromHtml(summary));
		}
		
		JSONObject reply;
		
		// All reply views are hidden first so a recycled row keeps none of the previous item's
		// replies.
		for (TextView tv: cache.replys) {
			tv.setVisibility(View.GONE);
		}
		
		if (replyCount > 0) {
			for (int i = 0, count = replys.length(); i < count; i++) {
				reply = JsonUtil.getJSONObject(replys, i);
				
				if (reply != null) {
					String replyAuthor = JsonUtil.getString(reply, "author");
					String replyContent = JsonUtil.getString(reply, "content");
					
					TextView tv = cache.replys.get(i);
					
					// Each preview shows the reply author in a colour read from a string resource,
					// then a full-width colon, then the reply content.
					tv.setText(Html.fromHtml("<font color=\"" + fragment.getString(2131099974) + "\">" + replyAuthor + "：</font>" + replyContent));
					tv.setVisibility(View.VISIBLE);
				}
			}
			
			// More than three replies turns the fourth view into a line with the total count in
			// orange; for example, a replyCount of 7 shows 7.
			if (replyCount > 3) {
				TextView tv = cache.replys.get(3);
				
				tv.setText(Html.fromHtml("查看全部<font color=\"#ff6600\">" + replyCount + "</font>条回复"));
				tv.setVisibility(View.VISIBLE);
			}
		}
		
		// The avatar is loaded by URL into the recycled image view on every bind, using the header
		// display options.
		ImageLoader.getInstance().displayImage(avatarUrl, cache.authorHead, ImageLoaderOptUtils.getHeaderOpt());
		
		return convertView;
	}
}
