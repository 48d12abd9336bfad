/*
 * Sets the device's JPush tags so pushes can target books. Each book with an id above zero becomes
 * a tag "b_<id>", collected in a set so repeated ids collapse. cleanAllTags sends an empty set,
 * and registerNoBookTags sends the single tag "b_null".
 */
package com.solviro.reader.application;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

import com.solviro.reader.model.domain.Book;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import unnamed.EmptyTagAliasCallback;
import unnamed.EmptyTagAliasCallback2;
import unnamed.EmptyTagAliasCallback3;

public class MJPushUtil {

	public static void registerBookTags(Context context, List<Book> books) {
		// A null or empty list returns early without calling setTags, so the tags already
		// registered stay unchanged.
		if (books == null || books.size() == 0) {
			return;
		}
		// Above 100 books, finished books (getFinished() == 1) are also dropped. For example, 150
		// books with 40 finished give at most 110 tags.
		if (books.size() > 100) {
			// Large shelves skip finished books
			Set<String> tags = new HashSet<String>();
			for (Book b : books) {
				if (b.getFinished() == 1
						|| b.getBookId() <= 0) {
					continue;
				}
				tags.add("b_" + b.getBookId());
			}
			JPushInterface.setTags(context, tags, new EmptyTagAliasCallback());
		} else {
			Set<String> tags = new HashSet<String>();
			for (Book b : books) {
				if (b.getBookId() > 0) {
					tags.add("b_" + b.getBookId());
				}
			}
			JPushInterface.setTags(context, tags, new EmptyTagAliasCallback());
		}
	}

	public static void cleanAllTags(Context context) {
		JPushInterface.setTags(context, new HashSet<String>(),
				new EmptyTagAliasCallback2());
	}

	public static void registerNoBookTags(Context context) {
		Set<String> tags = new HashSet<String>();
		tags.add("b_null");
		JPushInterface.setTags(context, tags, new EmptyTagAliasCallback3());
	}
}
