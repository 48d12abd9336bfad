package com.solviro.reader.application.thirdpart.iml;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.openapi.StatusesAPI;
import com.solviro.reader.application.thirdpart.IShareBookListener;
import com.solviro.reader.model.domain.Book;
import com.solviro.reader.util.AccessTokenKeeper;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.SiteTypeUtil;
import com.solviro.reader.util.TencentUtil;
import com.solviro.reader.util.WeiXinUtil;
import com.solviro.reader.view.SinaWeiboShareBookDialog;

import org.json.JSONObject;

import unnamed.ImageShareListener;
import unnamed.ShareBookImageListener;
import unnamed.ShareBookUiListener;
import unnamed.WeiboShareListener;

/**
 * Shares one book (its JSON or, without one, the Book) to QQ zone, a WeChat friend, the WeChat
 * friend zone or Sina Weibo. The WeChat shares first load the cover for the thumbnail; Weibo asks
 * for authorization until a token is kept, and then posts the link with a text the user edits.
 */
public class ShareBookListener implements IShareBookListener {

	private static final String TAG = "ShareBookListener";

	private final Activity activity;
	private final JSONObject bookJson;
	private final Book book;
	private final String shareKey;
	private final WeiXinUtil weiXinUtil;
	private ProgressDialog progressDialog;

	public ShareBookListener(Activity activity, Book book) {
		this(activity, null, book, book == null ? "" : String.valueOf(book.getBookId()));
	}

	public ShareBookListener(Activity activity, JSONObject bookJson) {
		this(activity, bookJson, null, String.valueOf(JsonUtil.getInt(bookJson, "bookId")));
	}

	private ShareBookListener(Activity activity, JSONObject bookJson, Book book, String shareKey) {
		this.activity = activity;
		this.bookJson = bookJson;
		this.book = book;
		this.shareKey = shareKey;
		weiXinUtil = new WeiXinUtil(activity);
		weiXinUtil.regToWx();
	}

	// ---- for the share listeners ----

	public static String getTag(ShareBookListener listener) {
		return TAG;
	}

	public static String getWeiboTag(ShareBookListener listener) {
		return TAG;
	}

	public static String getExceptionTag(ShareBookListener listener) {
		return TAG;
	}

	public static Context getContext(ShareBookListener listener) {
		return listener.activity;
	}

	public static ProgressDialog getProgressDialog(ShareBookListener listener) {
		return listener.progressDialog;
	}

	public static WeiXinUtil getShareApi(ShareBookListener listener) {
		return listener.weiXinUtil;
	}

	/** The share key: the book id, which the share page URL ends with. */
	public static String getShareText(ShareBookListener listener) {
		return listener.shareKey;
	}

	public static String getShareId(ShareBookListener listener) {
		return listener.shareKey;
	}

	/** The book JSON that the message is built from, or null. */
	public static JSONObject getThumbUrl(ShareBookListener listener) {
		return listener.bookJson;
	}

	public static JSONObject getImageUrl(ShareBookListener listener) {
		return listener.bookJson;
	}

	/** The Book that the message is built from when there is no JSON. */
	public static Book getDefaultThumbUrl(ShareBookListener listener) {
		return listener.book;
	}

	public static Book getFallbackImageUrl(ShareBookListener listener) {
		return listener.book;
	}

	// ---- the four targets ----

	@Override
	public void shareToQqZone() {
		TencentUtil tencentUtil = new TencentUtil(activity);
		if (bookJson != null) {
			tencentUtil.shareToQqZone(activity, bookJson, new ShareBookUiListener(this));
		} else {
			tencentUtil.shareToQqZone(activity, book, new ShareBookUiListener(this));
		}
	}

	@Override
	public void shareToWeiXinUser() {
		ImageLoader.getInstance().loadImage(getCoverUrl(), new ShareBookImageListener(this));
	}

	@Override
	public void shareToWeiXinFriendZone() {
		ImageLoader.getInstance().loadImage(getCoverUrl(), new ImageShareListener(this));
	}

	@Override
	public void shareToSinaWeiBo() {
		Oauth2AccessToken token = AccessTokenKeeper.readAccessToken(activity);
		if (token.isSessionValid()) {
			new SinaWeiboShareBookDialog(activity, this, getShareContent()).show();
		} else {
			new SsoHandler(activity, new AuthInfo(activity, MyWeiboAuthListener.APP_KEY, MyWeiboAuthListener.REDIRECT_URL, "all"))
					.authorize(new MyWeiboAuthListener(activity));
		}
	}

	/** Posts text as a Weibo status with the kept token. */
	public void sendWeibo(String text) {
		progressDialog = ProgressDialog.show(activity, null, "正在发送微博", true, true);
		new StatusesAPI(activity, MyWeiboAuthListener.APP_KEY, AccessTokenKeeper.readAccessToken(activity))
				.update(text, null, null, new WeiboShareListener(this));
	}

	private String getCoverUrl() {
		return bookJson != null ? JsonUtil.getString(bookJson, "iconUrlSmall") : book == null ? null : book.getIconUrlSmall();
	}

	/** For example "《name》 https://.../share/book/12". */
	private String getShareContent() {
		String name = bookJson != null ? JsonUtil.getString(bookJson, "name") : book == null ? "" : book.getBookName();
		return "《" + name + "》 " + SiteTypeUtil.getShareBaseUrl() + shareKey;
	}
}
