/*
 * Seat that starts chosen but not choosable, so drawSelf shows its own image rather than the
 * chosen one.
 */
package com.garteno.kangou.chairs.chair;

import android.content.res.Resources;
import android.graphics.RectF;

public class ChairNo extends Chair {

	public ChairNo(Resources resources) {
		super(resources);
		setCanChoose(false);
		setChoose(true);
	}

	@Override
	protected void getChairBmp(RectF rectF) {
		chair = bitmapCreate.getChairNo(rectF.width(), rectF.height());
	}
}
