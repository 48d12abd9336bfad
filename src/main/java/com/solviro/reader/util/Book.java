/*
 * Serializable book record filled from a JSON object in its constructor through JsonUtil lookups,
 * mostly one key per field with the same name.
 */
package com.solviro.reader.util;

import java.io.Serializable;

import org.json.JSONObject;

public class Book implements Serializable {
    public int bookId;

    public String bookName;

    public String content;

    public String sort;

    public String updateTime;

    public String iconUrlSmall;

    public String iconUrlLarge;

    public String imageUrl;

    public String url;

    public String authorName;

    /**
     * These three flags are read with JsonUtil.getBoolean from keys named like the fields.
     */
    public boolean xianMian;
    public boolean daZhe;
    public boolean finished;

    @Override
    public String toString() {
        // Only the book name appears in the string form.
        return "Book{" + "bookName='" + bookName + '\'' + '}';
    }

    public Book(JSONObject object) {
        bookId = JsonUtil.getInt(object, "bookId");
        bookName = JsonUtil.getString(object, "bookName");
        content = JsonUtil.getString(object, "content");
        sort = JsonUtil.getString(object, "sort");
        updateTime = JsonUtil.getString(object, "updateTime");
        iconUrlSmall = JsonUtil.getString(object, "iconUrlSmall");
        iconUrlLarge = JsonUtil.getString(object, "iconUrlSmall");
        imageUrl = JsonUtil.getString(object, "imageUrl");
        url = JsonUtil.getString(object, "url");
        authorName = JsonUtil.getString(object, "authorName");
        xianMian = JsonUtil.getBoolean(object, "xianMian");
        daZhe = JsonUtil.getBoolean(object, "daZhe");
        finished = JsonUtil.getBoolean(object, "finished");
    }
}
