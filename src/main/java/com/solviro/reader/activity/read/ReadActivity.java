/*
 * Runs the reading screen full-screen around one ReadFragment. Volume keys turn pages, and the
 * back key is passed through the fragment's reply panel, menu and exit steps. The class also lets
 * the user follow a book. followBook only sends a request when the user is logged in and the book
 * is not stored locally. The StringSyncThread reply comes back to handleMessage tagged
 * WHAT_BOOK_FOLLOW. Whether it succeeds or fails, the progress dialog is dismissed and the
 * activity finishes.
 */
package com.solviro.reader.activity.read;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;
import com.solviro.reader.activity.setting.user.UserLoginActivity;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.dic.EnumLocalTType;
import com.solviro.reader.dic.EnumSiteType;
import com.solviro.reader.model.domain.Book;
import com.solviro.reader.model.service.BookService;
import com.solviro.reader.model.service.ConfigService;
import com.solviro.reader.util.Constants;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.LogUtil;
import com.solviro.reader.util.NetUtil;

import java.util.Calendar;

import org.json.JSONObject;

import unnamed.ReloadBookDialogListener;
import unnamed.ExitDialogListener;

public class ReadActivity extends BaseFragmentActivity {
	/**
	 * Tags the follow request's reply so handleMessage can tell it apart from other messages
	 * reaching the shared handler.
	 */
	public static final int WHAT_BOOK_FOLLOW = 5;
	private ReadFragment readFragment;
	private ProgressDialog progressDialog;
	/**
	 * Kept so that an earlier follow request can be cancelled before a new one replaces it.
	 */
	private StringSyncThread syncThread;

	public static ReadFragment readFragmentOf(ReadActivity activity) {
		return activity.readFragment;
	}

	/**
	 * Static route to the private followBook for code that holds an activity reference.
	 */
	public static void followBookFor(ReadActivity activity, int bookId) {
		activity.followBook(bookId);
	}

	/**
	 * Called when the activity is first created.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 隐藏标题栏,真全屏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The no-title feature has to be requested before any content is set, which is why it
		// comes ahead of setContentView.
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.read);

		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			getSupportActionBar().hide();
		}


		// After a configuration change the fragment manager already holds the restored fragment.
		// Looking it up first and adding a new one only when none is found avoids stacking two
		// fragments in the container.
		this.readFragment = (ReadFragment) getSupportFragmentManager().findFragmentById(R.id.read_view_fragment);
		if (null == readFragment) {
			readFragment = new ReadFragment();
			getSupportFragmentManager().beginTransaction().add(R.id.read_view_fragment, readFragment).commit();
		}

		final Intent intent = getIntent();
		// The notification is keyed by the book id, so cancelling under that id clears this book's
		// notice; with no extra the id is 0.
		int oldBookId = intent.getIntExtra("bookId", 0);
		NotificationManager mNotification = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		mNotification.cancel(oldBookId);
	}

	public void login() {
		final Intent intent = new Intent(this, UserLoginActivity.class);
		startActivityForResult(intent, 10);
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		LogUtil.logd("ReadActivity", "onDestroy");
		// chapterReplyCtrl can still be null here, so both references are checked before destroy.
		if (readFragment != null && readFragment.chapterReplyCtrl != null) {
			readFragment.chapterReplyCtrl.destroy();
		}
	}

	// 处理键盘事件
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		int keyCode = event.getKeyCode();
		// On the HEI_YAN site an open reply panel makes volume keys fall through to default
		// handling instead of turning pages. Both DOWN and UP events are consumed, but the page
		// turns only on UP, so each press moves exactly one page.
		if (Constants.SITE_TYPE == EnumSiteType.HEI_YAN) {
			if (readFragment.chapterReplyCtrl.isOpen()) {

			} else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
				// 翻到下一页
				if (event.getAction() == KeyEvent.ACTION_UP) {
					readFragment.showNext();
				}
				return true;
			} else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
				// 翻到上一页
				if (event.getAction() == KeyEvent.ACTION_UP) {
					readFragment.showPrev();
				}
				return true;
			}
		} else {
			if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
				// 翻到下一页
				if (event.getAction() == KeyEvent.ACTION_UP) {
					readFragment.showNext();
				}
				return true;
			} else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
				// 翻到上一页
				if (event.getAction() == KeyEvent.ACTION_UP) {
					readFragment.showPrev();
				}
				return true;
			}
		}
		// Keys other than the volume pair, and volume keys while the panel is open, get default
		// handling.
		return super.dispatchKeyEvent(event);
	}

	// 处理返回键
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A repeat count of 0 means holding back acts only once.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			if (Constants.SITE_TYPE == EnumSiteType.HEI_YAN) {

			}

			// The reply control gets the first chance to consume back.
			if (readFragment.chapterReplyCtrl.keyBack()){
				return true;
			}

			// Each step returns early, so one press undoes one layer. The menu closes first, then
			// an open comment panel. Only after that does clickBack run, followed by default
			// handling.
			if (readFragment != null) {
				// 先隐藏菜单再退出阅读界面
				if (readFragment.hideMenu())
					return false;
				if (readFragment.chapterReplyCtrl.isOpen()) {
					readFragment.closeComment();
					return false;
				}
				readFragment.clickBack();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	public ReadFragment getReadFragment() {
		return readFragment;
	}

	@Override
	public boolean handleMessage(Message msg) {
		// msg.obj is taken as the JSON response string, and it is parsed before the message code
		// is checked.
		JSONObject object = JsonUtil.getJSONObject((String) msg.obj);
		if (msg.what == WHAT_BOOK_FOLLOW) {
			boolean result = JsonUtil.getBoolean(object, "result");
			if (result) {
				// The followed book comes from the "data" object and is stamped with the current
				// time in milliseconds as its shelf position. It is then stored, and the broadcast
				// asks the shelf to reload from the database.
				final Book book = BookService.getBook(JsonUtil.getJSONObject(object, "data"));
				book.setPositionInShelf(Calendar.getInstance().getTimeInMillis());
				BookService.addOrUpdateBook(book);
				final Intent intent = new Intent("local_notify");
				intent.putExtra("type", EnumLocalTType.RELOAD_SHELF_FROM_DB.getValue());
				sendBroadcast(intent);
			} else {
				// On failure the sync flag is set to true and a generic error is shown.
				ConfigService.saveValue("config_sync_tag", true);
				Toast.makeText(this, R.string.error_sys, Toast.LENGTH_SHORT).show();
			}
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			// Finishes in both the success and the failure case.
			finish();

		}
		return super.handleMessage(msg);
	}

	public void followBookDialog() {
		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.book_follow_prompt_title);
		builder.setMessage(R.string.book_follow_prompt_msg);
		builder.setPositiveButton(R.string.book_follow_prompt_ok, new ReloadBookDialogListener(this));
		builder.setNeutralButton(R.string.book_follow_prompt_cancel, new ExitDialogListener(this));
		builder.show();
	}

	private void followBook(int bookId) {
		// Three exits: not logged in shows a toast, a book already stored locally does nothing at
		// all, and having no network shows a toast.
		if (!ReaderApplication.getInstance().userIsLogin()) {
			Toast.makeText(this, "请先登录", Toast.LENGTH_SHORT).show();
			return;
		}
		if (BookService.getBook(bookId) == null) {
			if (ReaderApplication.getInstance().isNetworkConnected()) {
				// The two trailing true arguments make the dialog indeterminate and cancelable.
				progressDialog = ProgressDialog.show(this, getString(R.string.progress_dialog_title_wait),
						getString(R.string.book_follow_progress_msg), true, true);
				cancelThread(syncThread);
				// The URL carries the book id and this activity's simple class name, and replies
				// are tagged WHAT_BOOK_FOLLOW.
				syncThread = new StringSyncThread(handler, NetUtil.getBookFollowRelUrl(bookId, this.getClass().getSimpleName()), WHAT_BOOK_FOLLOW);
				syncThread.execute();
			} else {
				Toast.makeText(this, R.string.no_net, Toast.LENGTH_SHORT).show();
			}
		}
	}

}
