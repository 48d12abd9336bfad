package com.solviro.reader.model.domain;

/**
 * How many barrages a paragraph (by the MD5 of its text) has in a chapter.
 */
public class DanmakuCountInfo {
	public int count;
	public int hostId;
	public String pmd5;
}
