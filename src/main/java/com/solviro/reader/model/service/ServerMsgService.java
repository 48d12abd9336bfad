/*
 * Stores ServerMsg objects as JSON text in the server_msg table and rebuilds them in id order; the
 * ids that del takes come from the table, so they are known only after list.
 */
package com.solviro.reader.model.service;

import android.content.ContentValues;
import android.database.Cursor;

import com.solviro.reader.model.dao.DBHelper;
import com.solviro.reader.model.domain.ServerMsg;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Server messages kept until they are handled.
 */
public class ServerMsgService {

	/**
	 * Inserts one row per message in its own statement; an empty list stores nothing.
	 */
	public static void add(List<ServerMsg> msgs) {
		for (ServerMsg msg : msgs) {
			ContentValues values = new ContentValues();
			// Serialises the message's full field map, so getServerMsg can parse the same object
			// back on read.
			values.put("msg", new JSONObject(msg.getMap()).toString());
			DBHelper.getDatabase().insert("server_msg", null, values);
		}
	}

	/** The oldest messages first, at most limit. */
	public static List<ServerMsg> list(int limit) {
		List<ServerMsg> msgs = new ArrayList<ServerMsg>();
		// Orders by id ascending and passes limit as the SQL LIMIT; with 25 rows and limit 10, ten
		// rows come back.
		Cursor c = DBHelper.getDatabase().query("server_msg", new String[] { "id", "msg" }, null, null, null, null,
				"id", String.valueOf(limit));
		try {
			while (c.moveToNext()) {
				ServerMsg msg = ServerMsg.getServerMsg(c.getString(1));
				// The row id is set after parsing, since getServerMsg leaves it at zero.
				msg.setId(c.getInt(0));
				msgs.add(msg);
			}
		} finally {
			c.close();
		}
		return msgs;
	}

	public static void del(int id) {
		DBHelper.getDatabase().delete("server_msg", "id=?", new String[] { String.valueOf(id) });
	}
}
