/*
 * Ordinary seat whose bitmap is the shared default seat image from BitmapCreate.
 */
package com.garteno.kangou.chairs.chair;

import android.content.res.Resources;
import android.graphics.RectF;

public class ChairDefault extends Chair {

	public ChairDefault(Resources resources) {
		super(resources);
	}

	@Override
	protected void getChairBmp(RectF rectF) {
		chair = bitmapCreate.getChairDefault(rectF.width(), rectF.height());
	}
}
