/*
 * Scrolls its text leftwards from the window's right edge, redrawing itself every frame once
 * startScroll has run.
 */
package com.cynora.voip.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.WindowManager;
import android.widget.TextView;

/**
 * 从右向左循环滚动的公告文字。设置文字后调用 init 重新计算长度
 */
public class AutoScrollTextView extends TextView {

	private float textLength;
	private float viewWidth;
	private float step;
	private boolean isStarted;

	public AutoScrollTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	// 以窗口宽度为滚动宽度
	public void init(WindowManager windowManager) {
		viewWidth = windowManager.getDefaultDisplay().getWidth();
		textLength = getPaint().measureText(getText().toString());
		step = 0;
	}

	public void startScroll() {
		isStarted = true;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Paint paint = getPaint();
		paint.setColor(getCurrentTextColor());
		// Ascent is negative, so this places the baseline so the text sits vertically centred.
		float y = (getHeight() - paint.descent() - paint.ascent()) / 2;
		// x = viewWidth − step; with width 720 and text width 300, the text leaves the left edge
		// once step passes 1020 and then restarts at the right edge.
		canvas.drawText(getText().toString(), viewWidth - step, y, paint);
		if (isStarted) {
			step += 2;
			if (step > viewWidth + textLength) {
				step = 0;
			}
			invalidate();
		}
	}
}
