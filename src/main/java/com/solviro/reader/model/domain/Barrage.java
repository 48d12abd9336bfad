package com.solviro.reader.model.domain;

/**
 * One barrage (a reader's comment on a paragraph).
 */
public class Barrage {
	public int bookId;
	public int status;
	public int userId;
	public int hostId;
	public String content;
	public String id;
	public String iconUrlSmall;
	public String userName;
	public String pmd5;
	public String showTime;
}
