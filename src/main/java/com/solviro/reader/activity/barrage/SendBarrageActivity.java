/*
 * Offers a text box for posting a barrage reply to one chapter, whose id comes from the
 * "chapterId" intent extra. onClick checks the input and the chapter id before sendDanmaku posts
 * the text on a StringSyncThread. handleMessage takes the reply from the inherited handler, shows
 * the result and, on success, closes the screen shortly afterwards. While the post is running, a
 * progress view is shown and touches are blocked. Both the close area and the back key finish with
 * a fade-in and a slide-out to the bottom.
 */
package com.solviro.reader.activity.barrage;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.dic.EnumMethodType;
import com.solviro.reader.model.service.ConfigService;
import com.solviro.reader.util.Constants;
import com.solviro.reader.util.ImageLoaderOptUtils;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.StringUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import unnamed.SendBarrageFinishRunnable;

/**
 * 类描述：弹幕留言发送消息界面
 */
public class SendBarrageActivity extends BaseFragmentActivity implements View.OnClickListener {

	private EditText						inputEdit;

	private ImageView						userIconView;

	private View							closeArea;					// 视图

	private Button							sendButton;					// 提交按钮

	private View							progressView; 				// 进度

	private StringSyncThread				syncThread; 				// 线程;

	private int								chapterId;

	/**
	 * This is matched against message.what in handleMessage, so it must equal the code passed to
	 * StringSyncThread in sendDanmaku.
	 */
	private final int						sendRequestCode = 64;

	/**
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// requestWindowFeature must come before setContentView, so this order is kept.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_send_barrage);

		inputEdit = (EditText) findViewById(R.id.barrage_input_edit);
		userIconView = (ImageView) this.findViewById(R.id.user_icon);

		closeArea = findViewById(R.id.close_area);
		sendButton = (Button) this.findViewById(R.id.send_button);
		progressView = this.findViewById(R.id.loading_view);

		closeArea.setOnClickListener(this);
		sendButton.setOnClickListener(this);

		Intent intent = getIntent();
		// A missing extra yields 0, which onClick treats as an invalid chapter.
		chapterId = intent.getIntExtra("chapterId", 0);
		
		if (ReaderApplication.getInstance().showImage()) {
			String icon = ConfigService.getStringValue("userIcon");
			String userIconUrl = Constants.IMG_SERVER_DOMAIN + icon;
			if (StringUtil.strNotNull(userIconUrl)) {
				userIconUrl = userIconUrl.replace("@!us", "");
			}
			ImageLoader.getInstance().displayImage(userIconUrl, userIconView,
					ImageLoaderOptUtils.getHeaderOpt());
		}

		popupInputMethodWindow(100);
	}

	@Override
	public boolean handleMessage(Message message) {
		boolean result = false;

		if (destroyed) {
			return result;
		}

		// The progress view is hidden and touches are restored first, for both success and
		// failure.
		if (this.progressView != null) {
			this.progressView.setVisibility(View.INVISIBLE);
		}

		enableClick();

		String str = (String) message.obj;
		JSONObject json = JsonUtil.getJSONObject(str);
		JsonUtil.getString(json, "message");

		switch (message.what) {
			case sendRequestCode:
				boolean sendResult = JsonUtil.getBoolean(json, "result");

				if (sendResult) {
					this.showToast("发送成功");

					// 延迟返回界面
					Handler handler = new Handler();
					// SendBarrageFinishRunnable runs 200 ms later on a Handler tied to the current
					// thread's looper, while the input is cleared at once.
					handler.postDelayed(new SendBarrageFinishRunnable(this), 200);
					inputEdit.setText(null);
				} else {
					this.showToast("发送失败");
				}
				break;
			default:
				break;
		}

		result = super.handleMessage(message);

		return result;
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
			case R.id.close_area:
				finish();
				overridePendingTransition(android.R.anim.fade_in, R.anim.slide_out_bottom);
				break;
			case R.id.send_button: {
				String content = inputEdit.getText().toString();
				// Empty input is rejected with a prompt before any request is made.
				if (StringUtil.strIsNull(content)) {
					showToast("请输入吐槽内容");
					return;
				}

				int chapterId = this.chapterId;
				// Chapter id 0 means the intent carried no valid id, so the send is refused.
				if (chapterId == 0) {
					showToast("回复失败");
					return;
				}

				sendDanmaku(chapterId, content);
			}
				break;
			default:
				break;
		}
	}

	/**
	 * 功能描述：提交弹幕内容
	 * 
	 * @param targetId
	 *            章节Id
	 * @param content
	 *            内容
	 */
	public void sendDanmaku(int targetId, String content) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("content", content);
		// The path ends with the chapter id, for example "/reply/add/4/12" for chapter 12, and
		// only the content is sent in the body.
		this.syncThread = new StringSyncThread(this.handler, "/reply/add/4/"
				+ targetId, sendRequestCode, params);
		this.syncThread.execute(EnumMethodType.POST);

		if (this.progressView != null) {
			this.progressView.setVisibility(View.VISIBLE);
		}
		// Touches stay blocked until handleMessage calls enableClick, which stops the post from
		// being sent twice.
		disableClick();
	}

	private void showToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	public void disableClick() {
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
	}

	public void enableClick() {
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
	}

	/**
	 * @see android.app.Activity#onDestroy()
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 功能描述：重写返回键事件处理
	 * 
	 * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent e) {
		// Back leaves with the same animation as tapping the close area, and returning true stops
		// the default back handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(android.R.anim.fade_in, R.anim.slide_out_bottom);
			return true;
		}

		return super.onKeyDown(keyCode, e);
	}
}
