/*
 * Abstract seat tile that draws itself into a rectangle on a Canvas, taking its bitmaps from the
 * shared BitmapCreate instance. Subclasses only decide which bitmap fills chair, through
 * getChairBmp. drawSelf chooses between that bitmap and the chosen bitmap from isChoose and
 * canChoose. A chair also carries its grid position, raw column string and Seat_bean.
 */
package com.garteno.kangou.chairs.chair;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.garteno.kangou.chairs.Seat_bean;
import com.garteno.kangou.chairs.finals.BitmapCreate;

public abstract class Chair{

	private Paint paint;
	protected BitmapCreate bitmapCreate;
	protected Bitmap chair;
	
	protected boolean isChoose;
	protected boolean canChoose;
	private RectF rectF;
	
	//在列表中的id
	private int idInList;
	private int atRow,atCol;
	private String rawCol;
	
	private Seat_bean bean;
	
	public Chair(Resources resources) {
		super();
		paint = new Paint();
		isChoose = false;
		this.bitmapCreate = BitmapCreate.getBitmapInit(resources);
		setCanChoose(true);
	}
	
	/**
	 * Arguments come in the order top, left, bottom, right, not left first. A chair that is not
	 * chosen, or is chosen but not choosable, draws the subclass bitmap. Only a chair that is
	 * chosen and choosable draws the chosen bitmap. If no bitmap was ever assigned, nothing is
	 * drawn.
	 */
	public void drawSelf(Canvas canvas,float y, float x, float ye, float xe){
		rectF = new RectF(x, y,xe, ye);
		if(!isChoose){
			getChairBmp(rectF);
		}else{
			if(canChoose){
				chair = bitmapCreate.getChairChoose(rectF.width(), rectF.height());
			}else{
				getChairBmp(rectF);
			}
		}
		if(chair!=null){
			canvas.save();
			canvas.drawBitmap(chair, null, rectF, paint);
			canvas.restore();
		}
	}
	
	/**
	 * Must assign chair for the given rectangle. Leaving it unset keeps whatever bitmap was last
	 * assigned, or null.
	 */
	protected abstract void getChairBmp(RectF rectF);

	public void setChoose(boolean choose) {
		this.isChoose = choose;
	}

	public boolean isChoose() {
		return isChoose;
	}

	/**
	 * Null until drawSelf has run once; after that, the rectangle of the latest draw.
	 */
	public RectF getRectF() {
		return rectF;
	}

	public boolean isCanChoose() {
		return canChoose;
	}

	public void setCanChoose(boolean canChoose) {
		this.canChoose = canChoose;
	}

	/**
	 * Read from the shared default bitmap, so every chair built on the same BitmapCreate instance
	 * reports the same side.
	 */
	public int getSide() {
		return bitmapCreate.getSide();
	}

	public int getAtRow() {
		return atRow;
	}

	public void setAtRow(int atRow) {
		this.atRow = atRow;
	}

	public int getAtCol() {
		return atCol;
	}

	public void setAtCol(int atCol) {
		this.atCol = atCol;
	}
	
	public String getRawCol() {
		return rawCol;
	}

	public void setRawCol(String rawCol) {
		this.rawCol = rawCol;
	}

	public Seat_bean getBean() {
		return bean;
	}

	public void setBean(Seat_bean bean) {
		this.bean = bean;
	}

	@Override
	public String toString() {
		return "Chair [paint=" + paint + ", bitmapCreate=" + bitmapCreate
				+ ", chair=" + chair + ", isChoose=" + isChoose
				+ ", canChoose=" + canChoose + ", rectF=" + rectF
				+ ", idInList=" + idInList + ", atRow=" + atRow + ", atCol="
				+ atCol + ", rawCol=" + rawCol + ", bean=" + bean + "]";
	}
}
