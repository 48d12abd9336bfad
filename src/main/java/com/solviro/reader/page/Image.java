/*
 * Holds a bitmap with an id and a drawing position. Width and height are read from the bitmap, so
 * it must not be null when they are called. Page.checkBitmapClick uses the id, the position and
 * the size as a hit box.
 */
package com.solviro.reader.page;

import android.graphics.Bitmap;

public class Image {
	private Bitmap bitmap;
	private int id;
	private float x;
	private float y;

	public Image(Bitmap bitmap, int id ) {
		this.bitmap = bitmap;
		this.id = id;
	}
	public Bitmap getBitmap() {
		return bitmap;
	}
	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public float getX() {
		return x;
	}
	public void setX(float x) {
		this.x = x;
	}
	public float getY() {
		return y;
	}
	public void setY(float y) {
		this.y = y;
	}
	public float getWidth() {
		return bitmap.getWidth();
	}
	public float getHeight() {
		return bitmap.getHeight();
	}
	
}
