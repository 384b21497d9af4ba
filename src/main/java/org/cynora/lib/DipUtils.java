/*
 * Converts density-independent pixels to physical pixels, rounded to nearest: 10 dip at density
 * 1.5 gives 15.
 */
package org.cynora.lib;

import android.content.Context;

public class DipUtils {

	// dip 转为像素
	public static int dip2px(Context context, float dipValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dipValue * scale + 0.5f);
	}
}
