/*
 * Unchoosable placeholder whose getChairBmp leaves chair null, so drawSelf draws nothing for it.
 */
package com.garteno.kangou.chairs.chair;

import android.content.res.Resources;
import android.graphics.RectF;

public class ChairNull extends Chair {
	
	public ChairNull(Resources resources) {
		super(resources);
		setCanChoose(false);
	}

	@Override
	protected void getChairBmp(RectF rectF) {
	}
}
