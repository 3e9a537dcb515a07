package com.garteno.kangou.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 城市列表右侧的字母索引
 */
public class CityRightCharacterListView extends View {
	private List<String> b = new ArrayList<String>();
	private OnTouchingLetterChangedListener listener;
	private Paint paint = new Paint();

	public CityRightCharacterListView(Context context) {
		super(context);
	}

	public void setB(List<String> letters) {
		b = letters;
		invalidate();
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (b.isEmpty()) {
			return;
		}
		int singleHeight = getHeight() / b.size();
		paint.setColor(Color.GRAY);
		paint.setAntiAlias(true);
		paint.setTextSize(Math.min(singleHeight, 24));
		for (int i = 0; i < b.size(); i++) {
			float x = getWidth() / 2 - paint.measureText(b.get(i)) / 2;
			canvas.drawText(b.get(i), x, singleHeight * (i + 1), paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (b.isEmpty() || getHeight() == 0) {
			return true;
		}
		int index = (int) (event.getY() / getHeight() * b.size());
		if (index >= 0 && index < b.size() && listener != null
				&& (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE)) {
			listener.onTouchingLetterChanged(b.get(index));
		}
		return true;
	}

	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String s);
	}
}
