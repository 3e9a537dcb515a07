/*
 * Vertical letter index drawn as equal-height rows; touching or dragging over it reports the
 * letter under the finger to a listener. setLetters replaces the letters and redraws, and onDraw
 * and onTouchEvent split the height the same way, so a touched row matches a drawn one.
 */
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
	private List<String> letters = new ArrayList<String>();
	private OnTouchingLetterChangedListener listener;
	private Paint paint = new Paint();

	public CityRightCharacterListView(Context context) {
		super(context);
	}

	public void setLetters(List<String> letters) {
		this.letters = letters;
		invalidate();
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (letters.isEmpty()) {
			return;
		}
		// Equal slices, e.g. 480 px and 24 letters give 20 px rows; text size is capped at 24.
		int singleHeight = getHeight() / letters.size();
		paint.setColor(Color.GRAY);
		paint.setAntiAlias(true);
		paint.setTextSize(Math.min(singleHeight, 24));
		for (int i = 0; i < letters.size(); i++) {
			float x = getWidth() / 2 - paint.measureText(letters.get(i)) / 2;
			canvas.drawText(letters.get(i), x, singleHeight * (i + 1), paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (letters.isEmpty() || getHeight() == 0) {
			return true;
		}
		// Maps y to a row, e.g. y 250 of 480 px with 24 letters gives index 12; indexes outside
		// the list are dropped below.
		int index = (int) (event.getY() / getHeight() * letters.size());
		if (index >= 0 && index < letters.size() && listener != null
				&& (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE)) {
			listener.onTouchingLetterChanged(letters.get(index));
		}
		// Always consumes the event so later MOVE events keep arriving.
		return true;
	}

	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String s);
	}
}
