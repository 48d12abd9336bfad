package com.solviro.reader.model.domain;

import com.solviro.reader.dic.EnumMQTTType;
import com.solviro.reader.util.JsonUtil;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * A message from the server: a JSON object with "type" (an EnumMQTTType value) and "content" (a
 * JSON text). map holds all its fields, so new JSONObject(getMap()) gives the message back.
 */
public class ServerMsg {
	private int id;
	private String content;
	private EnumMQTTType enumMQTTType;
	private Map<String, Object> map = new HashMap<String, Object>();

	/** An unknown or missing type gives NONE. */
	public static ServerMsg getServerMsg(String json) {
		ServerMsg msg = new ServerMsg();
		JSONObject obj = JsonUtil.getJSONObject(json);
		if (obj != null) {
			Iterator<String> keys = obj.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				msg.map.put(key, obj.opt(key));
			}
		}
		msg.content = JsonUtil.getString(obj, "content");
		EnumMQTTType type = EnumMQTTType.getEnum(JsonUtil.getInt(obj, "type"));
		msg.enumMQTTType = type == null ? EnumMQTTType.NONE : type;
		return msg;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getContent() {
		return content;
	}

	public EnumMQTTType getEnumMQTTType() {
		return enumMQTTType;
	}

	public Map<String, Object> getMap() {
		return map;
	}
}
