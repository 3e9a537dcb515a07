/*
 * LinearLayout that passes every size change, with new and old width and height, to one optional
 * listener after the default handling.
 */
package com.garteno.kangou.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 大小变化（软键盘弹出）时通知
 */
public class ResizeLayout extends LinearLayout {
	private OnResizeListener listener;

	public ResizeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnResizeListener(OnResizeListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// With no listener set, size changes are handled as in a plain LinearLayout.
		if (listener != null) {
			listener.OnResize(w, h, oldw, oldh);
		}
	}

	public interface OnResizeListener {
		void OnResize(int w, int h, int oldw, int oldh);
	}
}
