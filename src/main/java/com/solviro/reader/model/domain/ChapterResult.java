package com.solviro.reader.model.domain;

/**
 * The outcome of reading a stored chapter: state 1 read and checked (data holds the text), 2 check
 * failed, 3 no content.
 */
public class ChapterResult {
	private int state;
	private String data;

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}
}
