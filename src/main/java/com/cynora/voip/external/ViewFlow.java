/*
 * Banner that shows a single child built fresh from the adapter at the current position.
 * setSelection swaps that child and tells the linked CircleFlowIndicator the position modulo
 * sideBuffer; the auto-flow Runnable, a horizontal fling and setAdapter all go through it.
 */
package com.cynora.voip.external;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.Adapter;
import android.widget.FrameLayout;

import com.cynora.vp322.R;

/**
 * 广告轮播：一次显示适配器的一项，定时或左右滑动切换，圆点指示当前张
 */
public class ViewFlow extends FrameLayout {

	private Adapter adapter;
	private int sideBuffer;
	private CircleFlowIndicator indicator;
	private long timeSpan = 3000;
	private int position;
	private final Handler handler = new Handler();
	private final Runnable autoFlow = new Runnable() {
		@Override
		public void run() {
			setSelection(position + 1);
			// Reposts itself, so once started the banner advances every timeSpan milliseconds
			// until onDetachedFromWindow removes it.
			handler.postDelayed(this, timeSpan);
		}
	};
	private final GestureDetector gestureDetector;

	public ViewFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ViewFlow);
		sideBuffer = a.getInt(R.styleable.ViewFlow_sidebuffer, 1);
		a.recycle();
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				if (adapter != null && Math.abs(velocityX) > Math.abs(velocityY)) {
					// A leftward fling (negative velocityX) moves forward and a rightward one
					// moves back, never below 0; flings that are mostly vertical pass through.
					setSelection(velocityX < 0 ? position + 1 : Math.max(position - 1, 0));
					return true;
				}
				return false;
			}
		});
	}

	public void setAdapter(Adapter adapter) {
		this.adapter = adapter;
		// Needs a non-null adapter that has an item at position 0.
		setSelection(0);
	}

	// 实际图片张数
	public void setmSideBuffer(int sideBuffer) {
		this.sideBuffer = sideBuffer;
	}

	public int getmSideBuffer() {
		return sideBuffer;
	}

	public void setFlowIndicator(CircleFlowIndicator indicator) {
		this.indicator = indicator;
		indicator.setViewFlow(this);
	}

	public void setTimeSpan(long timeSpan) {
		this.timeSpan = timeSpan;
	}

	public void setSelection(int position) {
		this.position = position;
		removeAllViews();
		addView(adapter.getView(position, null, this));
		if (indicator != null) {
			// sideBuffer must be the real image count and not 0: with 3 images, position 5 lights
			// dot 2.
			indicator.setCurrent(position % sideBuffer);
		}
	}

	public void startAutoFlowTimer() {
		// Removing first keeps a single pending post even when this is called repeatedly.
		handler.removeCallbacks(autoFlow);
		handler.postDelayed(autoFlow, timeSpan);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		handler.removeCallbacks(autoFlow);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Returning true for a recognised fling takes the gesture away from the child view.
		return gestureDetector.onTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return gestureDetector.onTouchEvent(ev) || super.onTouchEvent(ev);
	}
}
