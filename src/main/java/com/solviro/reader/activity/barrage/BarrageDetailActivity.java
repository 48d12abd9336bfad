/*
 * Shows one paragraph of a chapter with the barrage comments posted on it, and lets the user post
 * a new one. onCreate reads the book, chapter and paragraph details from the intent extras, binds
 * the views and starts loadBarrages. Each request runs on a StringSyncThread that reports back
 * through the inherited handler, and handleMessage tells the send and load replies apart by
 * message.what. The barrages list is shared by reference with the adapter, so handleMessage
 * refills it in place and then notifies the adapter. While a request is running the loading view
 * is shown and the window ignores touches until the reply arrives.
 */
package com.solviro.reader.activity.barrage;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;
import com.solviro.reader.activity.setting.user.UserLoginActivity;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.dic.EnumMethodType;
import com.solviro.reader.model.domain.Barrage;
import com.solviro.reader.model.service.ConfigService;
import com.solviro.reader.util.Constants;
import com.solviro.reader.util.ImageLoaderOptUtils;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.StringUtil;
import com.solviro.reader.widget.ExpandableTextView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.BarrageCloseClickListener;
import unnamed.BarrageSendClickListener;

public class BarrageDetailActivity extends BaseFragmentActivity {

	private TextView								loadingText;

	private TextView								bookNameView;
	private TextView								chapterNameView;

	private Button									sendButton;
	private TextView								countView;
	private View									loadingView;

	private ExpandableTextView						contentView;

	private EditText								commentInput;

	private ImageView								bookCoverView;
	private ImageView								closeButton;

	private ImageView								userIconView;

	private View									panel;
	private View									topBar;
	private ListView								barrageListView;
	private ListAdapterParagraphComment				adapter;

	private StringSyncThread						syncThread;
	private String									bookName;
	private String									chapterName;
	private String									content;
	private String									bookCover;
	private int										bookId;
	private int										chapterId;
	private String									pmd5;
	/**
	 * The same list instance is handed to the adapter, so it must be changed in place and never
	 * replaced, or the list view would keep showing the old list.
	 */
	private List<Barrage>							barrages			= new ArrayList<Barrage>();

	/**
	 * Request codes passed to StringSyncThread and matched against message.what in handleMessage;
	 * the two values must stay distinct.
	 */
	private final int								sendRequestCode		= 58;
	private final int								receiveRequestCode	= 59;

	/**
	 * These static helpers give code outside this class access to the private input field, toast
	 * and send logic.
	 */
	public static EditText getCommentInput(BarrageDetailActivity activity) {
		return activity.commentInput;

	}

	public static void showActivityToast(BarrageDetailActivity activity, String msg) {
		activity.showToast(msg);
	}

	public static void sendBarrageOf(BarrageDetailActivity activity, String msg) {
		activity.sendBarrage(msg);
	}

	/**
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// Window features must be requested before setContentView, so this call stays ahead of it.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		super.onCreate(savedInstanceState);

		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
		}

		this.setContentView(R.layout.activity_barrage2);

		// 获取参数
		Bundle bundle = getIntent().getExtras();
		// Without extras the ids stay 0 and the strings stay null, so the first load asks for
		// chapter 0 with the text "null" as pmd5.
		if (bundle != null) {
			bookId = bundle.getInt("bookId");
			chapterId = bundle.getInt("chapterId");

			bookCover = bundle.getString("bookCover");
			bookName = bundle.getString("bookName");
			chapterName = bundle.getString("chapterName");
			content = bundle.getString("content");
			pmd5 = bundle.getString("pmd5");
		}

		topBar = this.findViewById(R.id.top_bar);
		panel = this.findViewById(R.id.panel);

		countView = (TextView) findViewById(R.id.d_num);
		bookNameView = (TextView) findViewById(R.id.book_name);
		chapterNameView = (TextView) findViewById(R.id.chapter_name);
		bookCoverView = (ImageView) findViewById(R.id.book_cover);
		closeButton = (ImageView) findViewById(R.id.close_button);
		userIconView = (ImageView) findViewById(R.id.user_icon);

		loadingView = findViewById(R.id.loading_view);
		if (loadingView != null) {
			loadingText = (TextView) loadingView.findViewById(R.id.loading_text);
		}

		commentInput = (EditText) findViewById(R.id.chat_input_EditText);
		sendButton = (Button) findViewById(R.id.send_button);
		barrageListView = (ListView) findViewById(R.id.comment_list_view);

		contentView = (ExpandableTextView) findViewById(R.id.content_view);
		// The adapter keeps a reference to barrages, not a copy, which is why handleMessage can
		// refill the list and then only call notifyDataSetChanged.
		adapter = new ListAdapterParagraphComment(this, barrages);
		barrageListView.setAdapter(adapter);

		sendButton.setOnClickListener(new BarrageSendClickListener(this));
		closeButton.setOnClickListener(new BarrageCloseClickListener(this));

		contentView.setText(this.content);
		bookNameView.setText(bookName);
		chapterNameView.setText(this.chapterName);

		if (ReaderApplication.getInstance().showImage()) {
			ImageLoader.getInstance().displayImage(bookCover, bookCoverView,
					ImageLoaderOptUtils.getBookCoverOpt());
			String icon = ConfigService.getStringValue("userIcon");
			String userIconUrl = Constants.IMG_SERVER_DOMAIN + icon;
			if (StringUtil.strNotNull(userIconUrl)) {
				// The server domain is prefixed first, and then every "@!us" in the result is
				// removed before the icon is loaded.
				userIconUrl = userIconUrl.replace("@!us", "");
			}
			ImageLoader.getInstance().displayImage(userIconUrl, userIconView,
					ImageLoaderOptUtils.getHeaderOpt());
		}

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
		}

		loadBarrages(pmd5);
	}

	@Override
	public boolean handleMessage(Message message) {
		boolean result = false;

		if (destroyed) {
			return result;
		}

		// This undoes the disableClick done when the request started; it runs before parsing so a
		// bad reply cannot leave the screen frozen.
		enableClick();

		String str = (String) message.obj;
		JSONObject json = JsonUtil.getJSONObject(str);
		String msg = JsonUtil.getString(json, "message");
		String code = JsonUtil.getString(json, "code");
		System.out.println("--->callbackStr=" + str);

		if (loadingView != null) {
			loadingView.setVisibility(View.GONE);
		}

		switch (message.what) {
			case sendRequestCode:
				System.out.println("--->发送返回的 json=" + json);

				// On success the input is cleared and loadBarrages starts a second request, which
				// shows the loading view and blocks touches again until the list reply comes.
				if (JsonUtil.getBoolean(json, "result")) {
					this.showToast("发送成功");
					commentInput.setText(null);
					this.loadBarrages(pmd5);
				} else {
					// The login screen opens when the server returns code "ac-62" or when the app
					// does not consider the user logged in; otherwise the server's message is
					// shown, or a generic failure text if there is none.
					if ((StringUtil.strNotNull(code) && "ac-62".equals(code))
							|| !ReaderApplication.getInstance().userIsLogin()) {
						this.showToast("请先登录");
						Intent intent = new Intent(this, UserLoginActivity.class);
						this.startActivity(intent);
					} else if (StringUtil.strNotNull(msg)) {
						this.showToast(msg);
					} else {
						this.showToast("发送失败");
					}
				}

				break;
			case receiveRequestCode:
				System.out.println("--->本段评论的 json=" + json);

				if (JsonUtil.getBoolean(json, "result")) {
					// The list is cleared before refilling, so a reload after sending replaces the
					// old entries instead of appending to them.
					barrages.clear();

					JSONArray array = JsonUtil.getJSONArray(json, "datas");
					if (array != null) {
						for (int i = 0; i < array.length(); i++) {
							Barrage barrage = new Barrage();
							JSONObject jsonObject = JsonUtil.getJSONObject(array, i);
							// Array entries that are not JSON objects are skipped and never reach
							// the list.
							if (jsonObject != null) {
								barrage.bookId = JsonUtil.getInt(jsonObject, "bookId");
								barrage.status = JsonUtil.getInt(jsonObject, "status");
								barrage.userId = JsonUtil.getInt(jsonObject, "userId");
								barrage.hostId = JsonUtil.getInt(jsonObject, "hostId");
								barrage.content = JsonUtil.getString(jsonObject, "content");
								barrage.id = JsonUtil.getString(jsonObject, "id");
								barrage.iconUrlSmall = JsonUtil.getString(jsonObject, "iconUrlSmall");
								barrage.userName = JsonUtil.getString(jsonObject, "userName");
								barrage.pmd5 = JsonUtil.getString(jsonObject, "pmd5");
								barrage.showTime = JsonUtil.getString(jsonObject, "showTime");

								barrages.add(barrage);
							}
						}
					}

					if (array != null) {
						// The count shows the array length, not the list size; with 3 entries of
						// which one is not an object, it shows 3 while the list holds 2.
						this.countView.setText(String.valueOf(array.length()));
						this.adapter.notifyDataSetChanged();
					} else {
						// 没有数据时直接返回，不交给父类处理
						return result;
					}
				} else {
					showToast("加载失败");
				}
				break;
			default:
				break;
		}

		// The base class's result is returned for both request codes, except when a successful
		// load reply has no "datas" array.
		result = super.handleMessage(message);
		return result;
	}

	/**
	 * 函数名称：sendBarrage 功能描述：发表某段的弹幕
	 * @param content
	 */
	private void sendBarrage(String content) {
		// The chapter text is posted with the book, chapter and paragraph keys, and the reply
		// arrives in handleMessage under sendRequestCode.
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("bookId", this.bookId);
		param.put("chapterId", this.chapterId);
		param.put("pmd5", this.pmd5);
		param.put("content", content);
		syncThread = new StringSyncThread(handler, "http://api.example/apk/send_client", sendRequestCode, param);
		syncThread.execute(EnumMethodType.POST);

		// Touches are blocked only when the loading view exists; without it the user can tap again
		// while the request runs.
		if (loadingView != null) {
			loadingView.setVisibility(View.VISIBLE);
			disableClick();

			if (loadingText != null) {
				loadingText.setText(R.string.book_detail_send_danmu);
			}
		}
	}

	/**
	 * 获取某段弹幕
	 */
	private void loadBarrages(String pmd5) {
		// The chapter id goes into the path and pmd5 is appended as given as the query value; the
		// reply arrives under receiveRequestCode.
		syncThread = new StringSyncThread(handler, "http://api.example/apk/receive1/"
				+ this.chapterId + "?pmd5=" + pmd5, receiveRequestCode);
		syncThread.execute(EnumMethodType.GET);

		if (loadingView != null) {
			loadingView.setVisibility(View.VISIBLE);
			disableClick();

			if (loadingText != null) {
				loadingText.setText(R.string.common_loading);
			}
		}
	}

	public void disableClick() {
		// FLAG_NOT_TOUCHABLE makes the whole window ignore touches until enableClick clears the
		// flag.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
	}

	public void enableClick() {
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
	}

	private void showToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}
}
