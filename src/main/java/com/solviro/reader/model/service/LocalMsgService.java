package com.solviro.reader.model.service;

import android.content.ContentValues;
import android.database.Cursor;

import com.solviro.reader.dic.EnumMQTTType;
import com.solviro.reader.model.dao.DBHelper;
import com.solviro.reader.model.domain.LocalMsg;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The queue of user actions (shelf delete, notify switch, ...) waiting to be sent to the server.
 */
public class LocalMsgService {

	public static void add(EnumMQTTType type, int bookId, String content) {
		ContentValues values = new ContentValues();
		values.put("type", type.getValue());
		values.put("bookId", bookId);
		values.put("content", content);
		values.put("time", System.currentTimeMillis());
		DBHelper.getDatabase().insert("local_msg", null, values);
	}

	/** The oldest messages first, at most limit; each map holds type, bookId, content and time. */
	public static List<LocalMsg> list(int limit) {
		List<LocalMsg> msgs = new ArrayList<LocalMsg>();
		Cursor c = DBHelper.getDatabase().query("local_msg", null, null, null, null, null, "id",
				String.valueOf(limit));
		try {
			while (c.moveToNext()) {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("type", c.getInt(c.getColumnIndex("type")));
				map.put("bookId", c.getInt(c.getColumnIndex("bookId")));
				map.put("content", c.getString(c.getColumnIndex("content")));
				map.put("time", c.getLong(c.getColumnIndex("time")));
				msgs.add(new LocalMsg(c.getInt(c.getColumnIndex("id")), map));
			}
		} finally {
			c.close();
		}
		return msgs;
	}

	/** Deletes the messages up to and including msgId, i.e. a batch that was sent. */
	public static void delGEMsgId(int msgId) {
		DBHelper.getDatabase().delete("local_msg", "id<=?", new String[] { String.valueOf(msgId) });
	}
}
