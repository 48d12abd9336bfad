package com.solviro.reader.model.domain;

/**
 * A paragraph ending on a page: the line index, its baseline y, the first word and its MD5.
 */
public class ParagraphEndInfo {
	public int line;
	public int y;
	public String content;
	public String pmd5;
}
