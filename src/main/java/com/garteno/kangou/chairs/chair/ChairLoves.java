/*
 * Seat drawn with the shared loves image, which BitmapCreate scales once to the first size
 * requested.
 */
package com.garteno.kangou.chairs.chair;

import android.content.res.Resources;
import android.graphics.RectF;

public class ChairLoves extends Chair {

	public ChairLoves(Resources resources) {
		super(resources);
	}

	@Override
	protected void getChairBmp(RectF rectF) {
		chair = bitmapCreate.getChairLoves(rectF.width(), rectF.height());
	}
}
