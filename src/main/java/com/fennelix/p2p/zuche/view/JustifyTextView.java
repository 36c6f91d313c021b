/*
 * Replaces TextView's text drawing with its own. The view's Layout still decides where lines
 * break, but each line is drawn here. A line that ends a paragraph (the last line, or one ending
 * in a newline) is drawn as it is. Every other line is spread character by character to fill the
 * content width. super.onDraw is not called, so only the text is painted.
 */
package com.fennelix.p2p.zuche.view;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 两端对齐的TextView：除段落最后一行外，每行把多出的宽度平均分到字与字之间。
 */
public class JustifyTextView extends TextView {

	public JustifyTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		TextPaint paint = getPaint();
		// The paint belongs to the TextView, so the current colour and drawable state are copied
		// onto it before drawing, as TextView's own draw would.
		paint.setColor(getCurrentTextColor());
		paint.drawableState = getDrawableState();
		Layout layout = getLayout();
		String text = getText().toString();
		int left = getCompoundPaddingLeft();
		// Layout baselines are relative to the text area, so this top offset and the left compound
		// padding shift them into view coordinates.
		int top = getExtendedPaddingTop();
		// The target width for justified lines is the content width between the compound paddings.
		int viewWidth = getWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();
		int lineCount = layout.getLineCount();
		for (int i = 0; i < lineCount; i++) {
			String line = text.substring(layout.getLineStart(i), layout.getLineEnd(i));
			float y = layout.getLineBaseline(i) + top;
			// 段落最后一行照常画
			if (i == lineCount - 1 || line.endsWith("\n")) {
				// The trailing newline is removed before drawing so that it does not render as a
				// glyph.
				canvas.drawText(line.replace("\n", ""), left, y, paint);
			} else {
				drawJustifyLine(canvas, line, left, y, viewWidth, paint);
			}
		}
	}

	private void drawJustifyLine(Canvas canvas, String line, float x, float y, int viewWidth, TextPaint paint) {
		// With fewer than two characters there is no gap to share out, and the division below
		// would be by zero.
		if (line.length() < 2) {
			canvas.drawText(line, x, y, paint);
			return;
		}
		float lineWidth = StaticLayout.getDesiredWidth(line, paint);
		// Example: a content width of 300 and a line measuring 270 with 7 characters give a gap of
		// 30 / 6 = 5 px between neighbours.
		float gap = (viewWidth - lineWidth) / (line.length() - 1);
		for (int i = 0; i < line.length(); i++) {
			String c = String.valueOf(line.charAt(i));
			canvas.drawText(c, x, y, paint);
			// Each character advances by its own measured width plus the gap, so the last
			// character ends near the right edge.
			x += paint.measureText(c) + gap;
		}
	}
}
