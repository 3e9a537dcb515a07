/*
 * Vertical ScrollView that adds nothing beyond the constructor used by layout inflation.
 */
package com.garteno.kangou.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 座位图外层的纵向滚动
 */
public class ChairsScrollView extends ScrollView {

	public ChairsScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
