/*
 * Polls "/message" for server messages, using a key counter saved as "config_key_version", stores
 * the messages through ServerMsgService and drains them on a separate thread. getMessage sends
 * request 1; request 2 ("/userinfo") is started while draining a LOGOUT message. Both replies come
 * back to handleMessage on this object's handler. BOOKMARK messages update bookmarks, a failed
 * user-info reply logs the user out, and every message handled is broadcast as "mqtt_notify" and
 * then deleted.
 */
package com.solviro.reader.application;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.dic.EnumLocalTType;
import com.solviro.reader.dic.EnumMethodType;
import com.solviro.reader.model.domain.ServerMsg;
import com.solviro.reader.model.service.BookmarkService;
import com.solviro.reader.model.service.ConfigService;
import com.solviro.reader.model.service.ServerMsgService;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ServerMessageManager implements Handler.Callback {

	/**
	 * Bound to the looper of the thread that creates the singleton; the first call comes from
	 * ReaderApplication.onCreate on the main thread.
	 */
	private Handler handler = new Handler(this);
	private static ServerMessageManager instance;
	/**
	 * Static and replaced on every getMessageManager call; toasts and broadcasts use the latest
	 * value.
	 */
	private static Context context;
	private int keyVersion;

	/**
	 * True while a "/message" poll is in flight, so that getMessage does not start a second poll;
	 * cleared when the what-1 reply is handled.
	 */
	private boolean requesting;
	/**
	 * Volatile because the drain thread writes it and the handler thread reads it.
	 */
	private volatile boolean processing;
	private StringSyncThread syncThread;
	private int failCount;

	public static ServerMessageManager getMessageManager(Context context) {
		synchronized (ServerMessageManager.class) {
			ServerMessageManager.context = context;
			if (instance == null) {
				instance = new ServerMessageManager();
			}
			return instance;
		}
	}

	private ServerMessageManager() {
		keyVersion = ConfigService.getIntValue("config_key_version");
	}

	public synchronized void getMessage() {
		if (!requesting && ReaderApplication.getInstance().isNetworkConnected()) {
			requesting = true;
			syncThread = new StringSyncThread(handler,
					"/message" + "?key=" + keyVersion, 1);
			syncThread.execute(new EnumMethodType[0]);
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		String result = (String) msg.obj;
		LogUtil.logd("ServerMessageManager", "result=" + result);
		JSONObject resultJsonObj = JsonUtil.getJSONObject(result);
		if (resultJsonObj == null) {
			LogUtil.logd("ServerMessageManager", "error........" + result);
			// A failed poll (no body, or not JSON) must not block the next one.
			if (msg.what == 1) {
				requesting = false;
			}
		} else {
			boolean isSuccess = false;
			switch (msg.what) {
			case 1:
				LogUtil.logd("ServerMessageManager",
						"get message callback result:" + result);
				isSuccess = JsonUtil.getBoolean(resultJsonObj,
						"result");
				if (isSuccess) {
					failCount = 0;
					boolean status = JsonUtil.getBoolean(resultJsonObj,
							"status");
					if (status) {
						String data = JsonUtil.getString(resultJsonObj,
								"data");
						List<ServerMsg> msgList = parseMessages(data);
						if (msgList != null && msgList.size() > 0) {
							ServerMsgService.add(msgList);
						}
						// Skips starting a drain thread while one is already working;
						// dispatchPending is also synchronized, so two drains never run at once.
						if (!processing) {
							new Thread(new Runnable() {
								@Override
								public void run() {
									dispatchPending();
								}
							}).start();
						}
					}
					// The key moves forward only after a successful reply and is saved so the next
					// start resumes from it; past the bound it starts again from 0.
					keyVersion++;
					if (keyVersion > 2147482647) {
						keyVersion = 0;
					}
					ConfigService.saveValue("config_key_version",
							keyVersion);
				} else {
					failCount++;
					if (failCount < 4) {
						requesting = false;
					}
				}
				requesting = false;
				break;
			case 2:
				isSuccess = JsonUtil.getBoolean(resultJsonObj,
						"result");
				if (!isSuccess) {
					// A failed user-info reply logs out, shows a short toast and reloads the shelf
					// from the database.
					ReaderApplication.getInstance().logout();
					Toast.makeText(context, context.getString(2131099864),
							Toast.LENGTH_SHORT).show();
					Intent intent = new Intent("local_notify");
                    intent.putExtra("type", EnumLocalTType.RELOAD_SHELF_FROM_DB.getValue());
					context.sendBroadcast(intent);
				}
				break;
			default:
				break;
			}
		}
		return true;
	}

	private List<ServerMsg> parseMessages(String content) {
		JSONArray jsonArray = JsonUtil.getJSONArray(content);
		List<ServerMsg> msgList = new ArrayList<ServerMsg>();
		if (jsonArray != null && jsonArray.length() > 0) {
			for (int i = 0; i < jsonArray.length(); i++) {
				msgList.add(ServerMsg.getServerMsg(JsonUtil.getString(
						jsonArray, i)));
			}
		}
		return msgList;
	}

	/**
	 * Drains stored messages five at a time with a 100 ms pause between batches, until none
	 * remain. Each message is deleted only after it is handled and broadcast. Runs on a thread of
	 * its own, so the pauses and the database work stay off the handler's thread.
	 */
	private synchronized void dispatchPending() {
		while (true) {
			// Takes up to 5 stored messages; an empty result ends the loop and clears processing.
			List<ServerMsg> serverMsgs = ServerMsgService.list(5);
			int size = serverMsgs.size();
			if (size == 0) {
				processing = false;
				break;
			} else {
				processing = true;
			}

			for (ServerMsg serverMsg : serverMsgs) {
				if (serverMsg != null) {
					JSONObject msgObj = JsonUtil.getJSONObject(serverMsg
							.getContent());
					LogUtil.logd("ServerMessageManager", "serverMsg="
							+ msgObj);
					int bookId = JsonUtil.getInt(msgObj,
							"bookId");
					switch (serverMsg.getEnumMQTTType()) {
					case BOOKMARK:
						int chapterId = JsonUtil.getInt(msgObj,
								"chapterId");
						BookmarkService.updateBookmark(bookId, chapterId, 0);
						break;
					case LOGOUT:
						StringSyncThread userInfoSyncThread = new StringSyncThread(
								handler, "/userinfo", 2);
						userInfoSyncThread.execute(new EnumMethodType[0]);
						break;
					default:
						break;
					}
					Intent intent = new Intent("mqtt_notify");
					intent.putExtra("serverMsg",
							new JSONObject(serverMsg.getMap()).toString());
					context.sendBroadcast(intent);
					// Deleted only after handling and broadcasting, so a message is kept for the
					// next drain if handling throws before this point.
					ServerMsgService.del(serverMsg.getId());
				}
			}
			try {
				Thread.sleep(100L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}
