package com.solviro.reader.model.domain;

import java.util.Map;

/**
 * A queued user action waiting to be sent to the server; map is what is sent.
 */
public class LocalMsg {
	private int id;
	private Map<String, Object> map;

	public LocalMsg(int id, Map<String, Object> map) {
		this.id = id;
		this.map = map;
	}

	public int getId() {
		return id;
	}

	public Map<String, Object> getMap() {
		return map;
	}
}
