/*
 * Holds a width and a height as ints, set by the constructor, with getters only.
 */
package com.solletor.game;

/* 宽高尺寸 */
public class RectSize {

	private int mWidth;
	private int mHeight;

	public RectSize(int width, int height) {
		mWidth = width;
		mHeight = height;
	}

	public int getWidth() {
		return mWidth;
	}

	public int getHeight() {
		return mHeight;
	}
}
