/*
 * Drives the chapter comment panel. init inflates the panel into the given container and attaches
 * the unnamed listener classes, which reach the panel's state through the static accessors.
 * getReply and sendReply each start a StringSyncThread that posts to the shared handler under the
 * panel's own codes, and getData consumes those results. replyList is shared with ReplyAdapter, so
 * every change to it is followed by notifyDataSetChanged. Voice replies go through one
 * RecordManager, and startRecord, stopRecord, stopPlay and resetAudioForm move audioState while
 * also setting the voice button's icon and which buttons are enabled.
 */
package com.solviro.reader.activity.read;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.solviro.reader.R;
import com.solviro.reader.activity.setting.user.UserLoginActivity;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.dic.EnumMethodType;
import com.solviro.reader.util.ImageLoaderOptUtils;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.RecordManager;
import com.solviro.reader.util.StringUtil;
import com.solviro.reader.view.CircleView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.ConsumeTouchListener;
import unnamed.PlaybackListener;
import unnamed.RecordingListener;
import unnamed.ReplyAudioClickListener;
import unnamed.ReplyButtonClickListener;
import unnamed.ReplyCloseClickListener;
import unnamed.ReplyFocusListener;
import unnamed.ReplyItemClickListener;
import unnamed.ReplySendClickListener;
import unnamed.ReplyTextWatcher;
import unnamed.VoiceButtonClickListener;
import unnamed.VoiceButtonTouchListener;
import unnamed.VoiceDiscardClickListener;
import unnamed.VoiceRecordClickListener;
import unnamed.VoiceSubmitClickListener;

/**
 * The chapter comment panel under the reader: it lists the chapter's replies (type 4) page by
 * page and sends text replies and voice replies. Its requests answer through the fragment's
 * handler, which offers every message to getData first.
 * Input states: 0 empty text, 1 text typed, 2 voice panel. Audio states: 0 nothing recorded,
 * 1 recording, 2 recorded, 3 playing the recording.
 */
public class ChapterReplyCtrl {

	/** Handler codes of the panel's requests, apart from the fragment's own. */
	private static final int WHAT_REPLY_LIST = 401;
	/**
	 * Both codes must differ from the fragment's own handler codes, because getData claims any
	 * message carrying them.
	 */
	private static final int WHAT_REPLY_SEND = 402;

	/**
	 * Declares nothing of its own, so the parent's static helpers can be called under this nested
	 * name.
	 */
	public static class DensityUtil extends com.solviro.reader.util.DensityUtil {
	}

	/** One reply of the list; status is the play state of its voice: 0 idle, 1 playing, 2 loading. */
	public static class ReplyItem {
		public JSONObject data;
		/**
		 * Package-private and 0 by default, so a new item starts idle.
		 */
		int status;

		ReplyItem(JSONObject data) {
			this.data = data;
		}

		/**
		 * The status is stored even when imageView is null, so a row built later shows it again;
		 * status 1 and status 2 each have their own icon, and any other value shows the plain
		 * voice icon.
		 */
		public void setStatus(ImageView imageView, int status) {
			this.status = status;
			if (imageView != null) {
				imageView.setImageResource(status == 1 ? R.drawable.icon_record_start
						: status == 2 ? R.drawable.icon_record_ready : R.drawable.voice_btn);
			}
		}
	}

	/**
	 * Reads the controller's list directly instead of keeping a copy, so it shows whatever
	 * replyList holds at the moment the list redraws.
	 */
	public static class ReplyAdapter extends BaseAdapter {
		public final ChapterReplyCtrl controller;

		ReplyAdapter(ChapterReplyCtrl controller) {
			this.controller = controller;
		}

		@Override
		public int getCount() {
			return controller.replyList.size();
		}

		@Override
		public Object getItem(int position) {
			return controller.replyList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are reused. Text, content visibility and voice visibility are set on every
			// call, so a recycled row does not keep another reply's values.
			if (convertView == null) {
				convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.chapter_reply_item_view, parent, false);
			}
			ReplyItem item = controller.replyList.get(position);
			((TextView) convertView.findViewById(R.id.reply_item_author)).setText(JsonUtil.getString(item.data, "userName"));
			((TextView) convertView.findViewById(R.id.reply_item_time)).setText(JsonUtil.getString(item.data, "updateTimeStr"));
			String content = JsonUtil.getString(item.data, "content");
			TextView contentView = (TextView) convertView.findViewById(R.id.reply_item_content);
			contentView.setText(content);
			contentView.setVisibility(StringUtil.strNotNull(content) ? View.VISIBLE : View.GONE);
			View voice = convertView.findViewById(R.id.reply_item_voice);
			if (StringUtil.strNotNull(JsonUtil.getString(item.data, "fileUrl"))) {
				voice.setVisibility(View.VISIBLE);
				// The tag carries the row position, which lets the shared click listener find the
				// ReplyItem behind the tapped voice view.
				voice.setTag(Integer.valueOf(position));
				voice.setOnClickListener(new ReplyAudioClickListener(this));
				((TextView) convertView.findViewById(R.id.reply_item_voice_time)).setText(JsonUtil.getInt(item.data, "time") + "\"");
				// Applies the stored play state to this row's icon, so the indicator follows the
				// item when views are recycled.
				item.setStatus((ImageView) voice.findViewById(R.id.voice_button), item.status);
			} else {
				voice.setVisibility(View.GONE);
			}
			if (ReaderApplication.getInstance().showImage()) {
				ImageLoader.getInstance().displayImage(JsonUtil.getString(item.data, "iconUrlSmall"),
						(ImageView) convertView.findViewById(R.id.reply_item_icon), ImageLoaderOptUtils.getHeaderOpt());
			}
			return convertView;
		}
	}

	private final ReadFragment fragment;
	private final Handler handler;
	private final RelativeLayout container;
	/**
	 * Shared with ReplyAdapter; page 1 of the list and clearReplyList empty it, and later pages
	 * and sent replies append to it.
	 */
	private final List<ReplyItem> replyList = new ArrayList<ReplyItem>();
	private final RecordManager recordManager = new RecordManager();
	private ReplyAdapter adapter;
	private StringSyncThread listThread;
	private StringSyncThread sendThread;
	private EditText editText;
	private Button sendButton;
	private View textPanel;
	private View voicePanel;
	private ImageView voiceButton;
	private View levelView;
	private TextView durationView;
	private Button discardButton;
	private Button submitButton;
	private CircleView circleView;
	/** The next page to ask for, and the page of the request running. */
	private int currentPage = 1;
	private int requestedPage;
	/** 1 while a list request runs. */
	private int loadingState;
	private int inputState;
	private int audioState;
	/**
	 * -1 means no reply's voice is playing; the value is reset whenever the list is emptied.
	 */
	private int playingPosition = -1;
	/** The reply being answered (0: the chapter) and the type of reply to it. */
	private int replyToId;
	/**
	 * Used only when replyToId is above 0; otherwise a reply is sent to the chapter under type 4.
	 */
	private int replyType;
	/**
	 * Read and written only through the static accessors.
	 */
	private boolean recorderInited;

	public ChapterReplyCtrl(ReadFragment fragment, Handler handler, RelativeLayout container) {
		this.fragment = fragment;
		this.handler = handler;
		this.container = container;
	}

	/**
	 * Must run before any other method, because the view fields stay null until it does. It
	 * returns this so the call can be chained after the constructor.
	 */
	public ChapterReplyCtrl init() {
		View panel = LayoutInflater.from(container.getContext()).inflate(R.layout.chapter_reply_list, container, false);
		container.addView(panel);
		panel.setOnTouchListener(new ConsumeTouchListener(this));
		ListView listView = (ListView) panel.findViewById(R.id.reply_list);
		TextView more = new TextView(container.getContext());
		more.setText(R.string.chapter_reply_more);
		more.setGravity(Gravity.CENTER);
		more.setPadding(0, DensityUtil.dip2px(container.getContext(), 12), 0, DensityUtil.dip2px(container.getContext(), 12));
		more.setOnClickListener(new ReplyButtonClickListener(this));
		// The footer is added before setAdapter, which older platform versions require for footer
		// views.
		listView.addFooterView(more);
		adapter = new ReplyAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new ReplyItemClickListener(this));
		panel.findViewById(R.id.reply_close_btn).setOnClickListener(new ReplyCloseClickListener(this));
		textPanel = panel.findViewById(R.id.reply_text_panel);
		voicePanel = panel.findViewById(R.id.reply_voice_panel);
		editText = (EditText) panel.findViewById(R.id.reply_edit);
		editText.addTextChangedListener(new ReplyTextWatcher(this));
		editText.setOnFocusChangeListener(new ReplyFocusListener(this));
		sendButton = (Button) panel.findViewById(R.id.reply_send_btn);
		sendButton.setOnClickListener(new ReplySendClickListener(this));
		panel.findViewById(R.id.reply_voice_toggle).setOnClickListener(new VoiceRecordClickListener(this));
		voiceButton = (ImageView) panel.findViewById(R.id.reply_voice_button);
		voiceButton.setOnClickListener(new VoiceButtonClickListener(this));
		voiceButton.setOnTouchListener(new VoiceButtonTouchListener(this));
		levelView = panel.findViewById(R.id.reply_voice_level);
		durationView = (TextView) panel.findViewById(R.id.reply_voice_duration);
		circleView = (CircleView) panel.findViewById(R.id.reply_voice_circle);
		discardButton = (Button) panel.findViewById(R.id.reply_voice_discard);
		discardButton.setOnClickListener(new VoiceDiscardClickListener(this));
		submitButton = (Button) panel.findViewById(R.id.reply_voice_submit);
		submitButton.setOnClickListener(new VoiceSubmitClickListener(this));
		return this;
	}

	// ---- accessors for the panel's listeners ----

	public static List<ReplyItem> getReplyList(ChapterReplyCtrl ctrl) {
		return ctrl.replyList;
	}

	public static int getPlayingPosition(ChapterReplyCtrl ctrl) {
		return ctrl.playingPosition;
	}

	public static void setPlayingPosition(ChapterReplyCtrl ctrl, int position) {
		ctrl.playingPosition = position;
	}

	public static RecordManager getRecordManager(ChapterReplyCtrl ctrl) {
		return ctrl.recordManager;
	}

	public static String getAudioDir(ChapterReplyCtrl ctrl) {
		// The ctrl argument is ignored; the path is rebuilt from the application's base path on
		// each call.
		return ReaderApplication.getInstance().getBasePath() + "/audio";
	}

	public static int getLoadingState(ChapterReplyCtrl ctrl) {
		return ctrl.loadingState;
	}

	public static int getCurrentPage(ChapterReplyCtrl ctrl) {
		return ctrl.currentPage;
	}

	public static Context getContext(ChapterReplyCtrl ctrl) {
		return ctrl.container.getContext();
	}

	/**
	 * Returns the same fragment as getActivity below.
	 */
	public static ReadFragment getHostActivity(ChapterReplyCtrl ctrl) {
		return ctrl.fragment;
	}

	public static ReadFragment getActivity(ChapterReplyCtrl ctrl) {
		return ctrl.fragment;
	}

	public static boolean isInputEmpty(ChapterReplyCtrl ctrl) {
		// Whitespace counts as empty: "  " gives true and " a " gives false.
		return getInputText(ctrl).trim().length() == 0;
	}

	public static String getInputText(ChapterReplyCtrl ctrl) {
		return ctrl.editText.getText().toString();
	}

	public static EditText getEditText(ChapterReplyCtrl ctrl) {
		return ctrl.editText;
	}

	public static int getInputState(ChapterReplyCtrl ctrl) {
		return ctrl.inputState;
	}

	/** State 2 shows the voice panel in place of the text bar; 0 and 1 show the text bar. */
	public static void setInputState(ChapterReplyCtrl ctrl, int state) {
		ctrl.inputState = state;
		// The soft keyboard is hidden before the text bar is swapped for the voice panel; states 0
		// and 1 differ only in what callers do with them.
		if (state == 2) {
			ctrl.hideIMM();
			ctrl.textPanel.setVisibility(View.GONE);
			ctrl.voicePanel.setVisibility(View.VISIBLE);
		} else {
			hideVoicePanel(ctrl);
			showTextPanel(ctrl);
		}
	}

	public static int getAudioState(ChapterReplyCtrl ctrl) {
		return ctrl.audioState;
	}

	public static void setAudioState(ChapterReplyCtrl ctrl, int state) {
		ctrl.audioState = state;
	}

	public static CircleView getCircleView(ChapterReplyCtrl ctrl) {
		return ctrl.circleView;
	}

	public static ImageView getVoiceButton(ChapterReplyCtrl ctrl) {
		return ctrl.voiceButton;
	}

	public static TextView getDurationView(ChapterReplyCtrl ctrl) {
		return ctrl.durationView;
	}

	public static boolean isRecorderInited(ChapterReplyCtrl ctrl) {
		return ctrl.recorderInited;
	}

	public static void setRecorderInited(ChapterReplyCtrl ctrl, boolean inited) {
		ctrl.recorderInited = inited;
	}

	/** Makes the folder that recordings and downloaded voices go to. */
	public static void initRecorder(ChapterReplyCtrl ctrl) {
		// The result of mkdirs is ignored, so calling this again when the folder already exists
		// does no harm.
		new File(getAudioDir(ctrl)).mkdirs();
	}

	public static void hideVoicePanel(ChapterReplyCtrl ctrl) {
		ctrl.voicePanel.setVisibility(View.GONE);
	}

	public static void showTextPanel(ChapterReplyCtrl ctrl) {
		ctrl.textPanel.setVisibility(View.VISIBLE);
	}

	public static int getBookId(ChapterReplyCtrl ctrl) {
		return ctrl.fragment.bookId;
	}

	public static int getChapterId(ChapterReplyCtrl ctrl) {
		return ctrl.fragment.getCurrentChapterId();
	}

	public static int getReplyToId(ChapterReplyCtrl ctrl) {
		return ctrl.replyToId;
	}

	/** 0 sends the next reply to the chapter again. */
	public static void setReplyToId(ChapterReplyCtrl ctrl, int id) {
		ctrl.replyToId = id;
		// A non-zero id leaves the hint unchanged; startReply is the method that sets a per-author
		// hint.
		if (id == 0) {
			ctrl.editText.setHint(R.string.chapter_reply_hint);
		}
	}

	public static int getUserId(ChapterReplyCtrl ctrl) {
		return ReaderApplication.getInstance().getUserId();
	}

	/** The next text or voice reply answers reply replyId of author, as a reply of that type. */
	public static void startReply(ChapterReplyCtrl ctrl, int replyId, int type, String author) {
		// Sets only the target of the next reply; nothing is sent until sendReply runs.
		ctrl.replyToId = replyId;
		ctrl.replyType = type;
		ctrl.editText.setHint("回复 " + author);
		ctrl.editText.requestFocus();
		ctrl.focusEditText();
	}

	/** A voice reply went up: the form is ready for the next one. */
	public static void afterUpload(ChapterReplyCtrl ctrl) {
		ctrl.resetAudioForm();
	}

	public static void addReply(ChapterReplyCtrl ctrl, JSONObject reply) {
		// A null reply, e.g. a success answer without data, leaves the list unchanged.
		if (reply != null) {
			ctrl.replyList.add(new ReplyItem(reply));
			ctrl.adapter.notifyDataSetChanged();
		}
	}

	/** A refused reply: not logged in (ac-62) leads to login, else the server's message. */
	public static void onReplyFailed(ChapterReplyCtrl ctrl, JSONObject result) {
		// A local logged-out state also leads to login, even when the server's code is different.
		if ("ac-62".equals(JsonUtil.getString(result, "code")) || !ReaderApplication.getInstance().userIsLogin()) {
			ctrl.alert("请先登录");
			ctrl.fragment.startActivityForResult(new Intent(getContext(ctrl), UserLoginActivity.class), BaseReadFragment.GO_TO_LOGIN);
		} else {
			String message = JsonUtil.getString(result, "message");
			ctrl.alert(StringUtil.strIsNull(message) ? "提交失败" : message);
		}
	}

	public static void sendReply(ChapterReplyCtrl ctrl, String content) {
		// An earlier send is cancelled, and the send button stays disabled until the
		// WHAT_REPLY_SEND result comes back.
		ctrl.fragment.cancelThread(ctrl.sendThread);
		ctrl.setButtonEnabled(false);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("content", content);
		// Example: replyToId 0 in chapter 57 posts to /reply/add/4/57, while replyToId 12 with
		// replyType 5 posts to /reply/add/5/12.
		String url = ctrl.replyToId > 0 ? "/reply/add/" + ctrl.replyType + "/" + ctrl.replyToId : "/reply/add/4/" + getChapterId(ctrl);
		ctrl.sendThread = new StringSyncThread(ctrl.handler, url, WHAT_REPLY_SEND, params);
		ctrl.sendThread.execute(EnumMethodType.POST);
	}

	// ---- the panel ----

	/** Asks for one page of the current chapter's replies; page 1 starts the list over. */
	public void getReply(int page, int pageSize, boolean isAsc) {
		// Any earlier list request is cancelled, and requestedPage is overwritten, so getData
		// pages by the request started last.
		fragment.cancelThread(listThread);
		loadingState = 1;
		requestedPage = page;
		// Example: chapter 57, page 2, size 20, ascending gives
		// /reply/list/57/4?pageNo=2&pageSize=20&isAsc=true.
		listThread = new StringSyncThread(handler, "/reply/list/" + getChapterId(this) + "/4?pageNo=" + page
				+ "&pageSize=" + pageSize + "&isAsc=" + isAsc, WHAT_REPLY_LIST);
		listThread.execute();
	}

	/** Takes the replies of the panel's own requests; other messages are left to the fragment. */
	public boolean getData(int what, JSONObject result) {
		switch (what) {
		case WHAT_REPLY_LIST:
			// Cleared on failure as well, so a failed page does not leave the panel stuck in the
			// loading state.
			loadingState = 0;
			if (JsonUtil.getBoolean(result, "result")) {
				JSONArray data = JsonUtil.getJSONArray(result, "data");
				// Page 1 replaces the list rather than adding to it, and any playing row index
				// becomes stale, so it is reset.
				if (requestedPage == 1) {
					replyList.clear();
					playingPosition = -1;
				}
				for (int i = 0; data != null && i < data.length(); i++) {
					replyList.add(new ReplyItem(JsonUtil.getJSONObject(data, i)));
				}
				// Only a non-empty page advances the page counter: 10 replies on page 3 make the
				// next page 4, while an empty page 3 keeps it at 3 and shows a toast. An empty
				// page 1 shows no toast and leaves the list empty.
				if (data != null && data.length() > 0) {
					currentPage = requestedPage + 1;
				} else if (requestedPage > 1) {
					alert(getContext(this).getString(R.string.no_more_reply));
				}
				adapter.notifyDataSetChanged();
				fragment.setStatusText(ReadFragment.REPLY_STATUS_COMPLETE);
			} else {
				fragment.setStatusText(ReadFragment.REPLY_STATUS_ERROR);
			}
			return true;
		case WHAT_REPLY_SEND:
			// The send button is re-enabled from the current text whatever the outcome; a success
			// then empties the text, which leaves it disabled.
			setButtonEnabled(!isInputEmpty(this));
			if (JsonUtil.getBoolean(result, "result")) {
				addReply(this, JsonUtil.getJSONObject(result, "data"));
				// After a success the next reply goes to the chapter again and the hint is
				// restored.
				setReplyToId(this, 0);
				editText.setText("");
				hideIMM();
				alert("评论成功");
			} else if (result == null) {
				alert(getContext(this).getString(R.string.network_abnormal));
			} else {
				onReplyFailed(this, result);
			}
			return true;
		}
		// Codes other than the panel's two go back to the fragment's own handling.
		return false;
	}

	public boolean isOpen() {
		return container.getVisibility() == View.VISIBLE;
	}

	/** Back leaves the voice panel first; true when it was consumed here. */
	public boolean keyBack() {
		// Only the voice panel uses back. Playback and recording are stopped, and the panel
		// returns to state 1 if text is waiting, otherwise to 0.
		if (isOpen() && inputState == 2) {
			stopPlay();
			recordManager.stopRecord();
			setInputState(this, isInputEmpty(this) ? 0 : 1);
			return true;
		}
		return false;
	}

	/** Stops the requests and the sound of a panel being closed. */
	public void cancel() {
		fragment.cancelThread(listThread);
		fragment.cancelThread(sendThread);
		// A cancelled list request never reaches getData, so the loading flag is cleared here
		// instead.
		loadingState = 0;
		recordManager.stopRecord();
		stopPlay();
	}

	public void hideIMM() {
		InputMethodManager imm = (InputMethodManager) getContext(this).getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
	}

	public void focusEditText() {
		InputMethodManager imm = (InputMethodManager) getContext(this).getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(editText, 0);
	}

	/** Another chapter is shown: its replies are loaded afresh on the next open. */
	public void clearReplyList() {
		replyList.clear();
		// Page 1 again, so a caller that asks for getCurrentPage reloads the new chapter's first
		// page, which replaces the list.
		currentPage = 1;
		playingPosition = -1;
		adapter.notifyDataSetChanged();
	}

	public void destroy() {
		// Requests, recording and playback are stopped before the manager's resources are
		// released.
		cancel();
		recordManager.release();
	}

	public boolean sdcardExists() {
		return ReaderApplication.isSdcardExisting();
	}

	public void alert(String message) {
		Toast.makeText(getContext(this), message, Toast.LENGTH_SHORT).show();
	}

	public void setButtonEnabled(boolean enabled) {
		sendButton.setEnabled(enabled);
	}

	public void setButtonState(boolean discard, boolean submit, boolean voice) {
		discardButton.setEnabled(discard);
		submitButton.setEnabled(submit);
		voiceButton.setEnabled(voice);
	}

	public void startRecord() {
		stopPlay();
		// record reports success. On failure audioState stays where it was and only a toast is
		// shown.
		if (recordManager.record(getAudioDir(this), new RecordingListener(this))) {
			audioState = 1;
			voiceButton.setImageResource(R.drawable.icon_record_start);
			durationView.setText(R.string.chapter_reply_zero_time);
			// While recording, only the voice button stays enabled, so the recording can be ended
			// but not sent or discarded.
			setButtonState(false, false, true);
		} else {
			alert("录音失败");
		}
	}

	/** The recording ended: it can be played, sent or discarded. */
	public void stopRecord() {
		audioState = 2;
		// The level view is set back to full size after the recording's level animation.
		recordAnimate(1f);
		voiceButton.setImageResource(R.drawable.icon_record_ready);
		setButtonState(true, true, true);
	}

	public void recordAnimate(float scale) {
		levelView.setScaleX(scale);
		levelView.setScaleY(scale);
	}

	public void startPlay() {
		// Plays nothing when no recording exists; otherwise it plays the file at the recorder's
		// path.
		if (recordManager.getRecorder() != null) {
			recordManager.playRecord(recordManager.getRecorder().path, new PlaybackListener(this));
		}
	}

	public void stopPlay() {
		recordManager.stopPlay();
		circleView.stop();
		// Only the playing state 3 returns to the recorded state 2; stopping while recording or
		// idle leaves audioState unchanged.
		if (audioState == 3) {
			setStopPlayStatus();
		}
	}

	public void setStopPlayStatus() {
		audioState = 2;
		voiceButton.setImageResource(R.drawable.icon_record_ready);
		setButtonState(true, true, true);
	}

	/** Back to nothing recorded. */
	public void resetAudioForm() {
		// The manager is reset before the state goes to 0, so the form and the recorder agree that
		// nothing is recorded.
		recordManager.reset();
		circleView.stop();
		audioState = 0;
		recordAnimate(1f);
		durationView.setText(R.string.chapter_reply_zero_time);
		voiceButton.setImageResource(R.drawable.voice_btn);
		setButtonState(false, false, true);
	}
}
