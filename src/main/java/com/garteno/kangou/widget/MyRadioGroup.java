/*
 * Radio group that works across nested layouts. After inflation it walks the child tree and gives
 * every RadioButton the same listener. When one button becomes checked, it walks the tree again to
 * uncheck every other button, then reports the checked button's id to the group listener.
 */
package com.garteno.kangou.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * 单选组，RadioButton可以放在子布局里
 */
public class MyRadioGroup extends LinearLayout {
	private OnCheckedChangeListener listener;
	private boolean changing;

	public MyRadioGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Only buttons present at inflation are hooked; any added later are not managed by the
		// group.
		hook(this);
	}

	private void hook(ViewGroup group) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			if (child instanceof RadioButton) {
				((RadioButton) child).setOnCheckedChangeListener(checkedListener);
			} else if (child instanceof ViewGroup) {
				hook((ViewGroup) child);
			}
		}
	}

	/** 选中一个时取消其它的 */
	private void uncheckOthers(ViewGroup group, View checked) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			if (child instanceof RadioButton && child != checked) {
				((RadioButton) child).setChecked(false);
			} else if (child instanceof ViewGroup) {
				uncheckOthers((ViewGroup) child, checked);
			}
		}
	}

	private CompoundButton.OnCheckedChangeListener checkedListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// Uncheck events, including those raised by uncheckOthers, return here, so the group
			// listener fires once per newly checked button.
			if (!isChecked || changing) {
				return;
			}
			changing = true;
			uncheckOthers(MyRadioGroup.this, buttonView);
			changing = false;
			if (listener != null) {
				listener.onCheckedChanged(MyRadioGroup.this, buttonView.getId());
			}
		}
	};

	public interface OnCheckedChangeListener {
		void onCheckedChanged(MyRadioGroup group, int checkedId);
	}
}
