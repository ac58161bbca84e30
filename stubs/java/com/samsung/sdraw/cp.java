// Stand-in for the drawing engine's pen settings (com.samsung.sdraw.cp), written from what
// HoverPointerView sets on it: the pen type, per-type width, alpha and colour, the current alpha and
// colour, and the two eraser widths.
package com.samsung.sdraw;

import java.util.HashMap;

public class cp {

	int penType;
	int alpha = 0xff;
	int color = 0xff000000;
	int eraserWidth = 1;
	int eraserPointerWidth = 1;
	final HashMap<Integer, Integer> widths = new HashMap<Integer, Integer>();
	final HashMap<Integer, Integer> alphas = new HashMap<Integer, Integer>();
	final HashMap<Integer, Integer> colors = new HashMap<Integer, Integer>();

	public cp() {
	}

	/** Sets the pen type. */
	public void d(int type) {
		penType = type;
	}

	/** Sets the eraser width. */
	public void e(int width) {
		eraserWidth = width;
	}

	/** Sets the width of the eraser's pointer. */
	public void h(int width) {
		eraserPointerWidth = width;
	}

	/** Sets the width of one pen type. */
	public void a(int type, int width) {
		widths.put(type, width);
	}

	/** Sets the current alpha. */
	public void g(int alpha) {
		this.alpha = alpha;
	}

	/** Sets the alpha of one pen type. */
	public void c(int type, int alpha) {
		alphas.put(type, alpha);
	}

	/** Sets the current colour. */
	public void f(int color) {
		this.color = color;
	}

	/** Sets the colour of one pen type. */
	public void b(int type, int color) {
		colors.put(type, color);
	}

	/** Width of the current pen: the eraser width for type 4, otherwise the type's width or 1. */
	int width() {
		if (penType == 4)
			return eraserWidth;
		Integer w = widths.get(penType);
		return w != null ? w : 1;
	}

	/** Colour of the current pen with its alpha; the type's own values win over the current ones. */
	int argb() {
		Integer c = colors.get(penType);
		Integer a = alphas.get(penType);
		int rgb = (c != null ? c : color) & 0x00ffffff;
		return ((a != null ? a : alpha) << 24) | rgb;
	}
}
