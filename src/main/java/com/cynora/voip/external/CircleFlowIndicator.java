/*
 * Draws one dot per image of the linked ViewFlow, counted by its getmSideBuffer, with the dot at
 * index current drawn using the active radius and paint. ViewFlow.setFlowIndicator links the two,
 * and ViewFlow.setSelection passes the wrapped position to setCurrent, which only triggers a
 * redraw.
 */
package com.cynora.voip.external;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.cynora.vp322.R;

/**
 * 轮播下方的圆点，当前张为 activeColor
 */
public class CircleFlowIndicator extends View {

	private static final int STYLE_FILL = 1;
	private final Paint activePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint inactivePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float radius;
	private final float activeRadius;
	private final float separation;
	private final boolean centered;
	private ViewFlow viewFlow;
	private int current;

	public CircleFlowIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleFlowIndicator);
		// Dimension defaults are raw pixels: radius 4, activeRadius equal to radius, and
		// separation 3 × radius, so 12 with no attributes set.
		radius = a.getDimension(R.styleable.CircleFlowIndicator_radius, 4);
		activeRadius = a.getDimension(R.styleable.CircleFlowIndicator_activeRadius, radius);
		separation = a.getDimension(R.styleable.CircleFlowIndicator_circleSeparation, 3 * radius);
		centered = a.getBoolean(R.styleable.CircleFlowIndicator_centered, false);
		// Type 1 fills and any other value strokes; active dots default to filled opaque white,
		// inactive ones to stroked white with alpha 0x44.
		setStyle(activePaint, a.getColor(R.styleable.CircleFlowIndicator_activeColor, 0xFFFFFFFF),
				a.getInt(R.styleable.CircleFlowIndicator_activeType, STYLE_FILL));
		setStyle(inactivePaint, a.getColor(R.styleable.CircleFlowIndicator_inactiveColor, 0x44FFFFFF),
				a.getInt(R.styleable.CircleFlowIndicator_inactiveType, 0));
		a.recycle();
	}

	private static void setStyle(Paint paint, int color, int type) {
		paint.setColor(color);
		paint.setStyle(type == STYLE_FILL ? Paint.Style.FILL : Paint.Style.STROKE);
	}

	public void setViewFlow(ViewFlow viewFlow) {
		this.viewFlow = viewFlow;
		requestLayout();
		invalidate();
	}

	public void setCurrent(int current) {
		this.current = current;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Height fits the larger circle plus vertical padding and one extra pixel; width takes
		// whatever the parent offers.
		int height = (int) (2 * Math.max(radius, activeRadius)) + getPaddingTop() + getPaddingBottom() + 1;
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int count = viewFlow == null ? 0 : viewFlow.getmSideBuffer();
		float left = getPaddingLeft() + activeRadius;
		if (centered) {
			// Centering puts the row in the middle: width 100, 3 dots and separation 12 give left
			// = (100 − 24) / 2 = 38, so dots sit at 38, 50 and 62.
			left = (getWidth() - (count - 1) * separation) / 2;
		}
		float y = getPaddingTop() + Math.max(radius, activeRadius);
		for (int i = 0; i < count; i++) {
			canvas.drawCircle(left + i * separation, y, i == current ? activeRadius : radius,
					i == current ? activePaint : inactivePaint);
		}
	}
}
