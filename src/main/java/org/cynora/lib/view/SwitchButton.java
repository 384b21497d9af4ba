/*
 * A checkable button drawn entirely by hand: a rounded track fills the view, and a white circular
 * knob sits at one end. The knob's side and the track's colour follow the checked state.
 */
package org.cynora.lib.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * 开关按钮：点击切换，开为绿色滑块在右，关为灰色滑块在左
 */
public class SwitchButton extends CompoundButton {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public SwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClickable(true);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The corner radius is half the height, which gives pill-shaped ends; a 40x20 view has
		// radius 10.
		float w = getWidth(), h = getHeight(), r = h / 2;
		paint.setColor(isChecked() ? Color.rgb(76, 175, 80) : Color.rgb(189, 189, 189));
		canvas.drawRoundRect(new RectF(0, 0, w, h), r, r, paint);
		paint.setColor(Color.WHITE);
		// The knob is inset 3 px. When checked, a 40x20 view puts its centre at (30,10) with
		// radius 7.
		canvas.drawCircle(isChecked() ? w - r : r, r, r - 3, paint);
	}
}
