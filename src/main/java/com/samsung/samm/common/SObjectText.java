/*
 * Each setter stores its argument unchanged and each getter returns it, with no checks or
 * conversion; the two strings read as null and the three ints as 0 until set.
 */
package com.samsung.samm.common;

/**
 * A text object: the text, its font name, background colour and horizontal and vertical
 * alignment.
 */
public class SObjectText extends SObject {
	private String text = null;
	private String fontName = null;
	private int bgColor = 0;
	private int horizTextAlign = 0;
	private int vertTextAlign = 0;

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getFontName() {
		return fontName;
	}

	public void setFontName(String fontName) {
		this.fontName = fontName;
	}

	public int getBGColor() {
		return bgColor;
	}

	public void setBGColor(int color) {
		this.bgColor = color;
	}

	/**
	 * Both alignments are set together here, since there is no setter for one alone.
	 */
	public void setTextAlign(int horiz, int vert) {
		this.horizTextAlign = horiz;
		this.vertTextAlign = vert;
	}

	public int getHorizTextAlign() {
		return horizTextAlign;
	}

	public int getVertTextAlign() {
		return vertTextAlign;
	}
}
