/*
 * Draws a zoomable, pannable seat grid and turns taps into seat selections. setChairsData sizes
 * square cells from the screen width and column count, and setSeatList supplies the rows. onDraw
 * lays out a title column, then Chair objects that are created once and kept in chairMap, so their
 * chosen flag survives redraws; rowMap is rebuilt on every draw. onTouchEvent treats each gesture
 * as a tap, a one-finger pan or a two-finger pinch: pans and pinches shift startX/startY or resize
 * cells, borderHandler clamps them, and a tap toggles the chair under it and may also select or
 * release neighbours. The activity, the application and the parent scroll view must be set before
 * drawing or touching, since draw, tap and dispatch code use them without null checks.
 */
package com.garteno.kangou.chairs;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.garteno.kangou.R;
import com.garteno.kangou.activity.KG_choose_seat;
import com.garteno.kangou.activity.MyApplication;
import com.garteno.kangou.chairs.chair.Chair;
import com.garteno.kangou.chairs.chair.ChairDefault;
import com.garteno.kangou.chairs.chair.ChairLoves;
import com.garteno.kangou.chairs.chair.ChairNo;
import com.garteno.kangou.chairs.finals.Constants;
import com.garteno.kangou.chairs.listener.ChooseListener;
import com.garteno.kangou.tools.MyLog;
import com.garteno.kangou.utils.Utility;
import com.garteno.kangou.widget.ChairsScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class ChairsView extends View {
	private MyLog log = new MyLog(ChairsView.class);
	private Resources resources;

	/**
	 * Inset applied on every side of each chair cell, so neighbouring chairs are drawn with a gap
	 * between them.
	 */
	private int padding = 5;// 绘制所有的方块时是用来填充的

	/**
	 * Rebuilt on each draw as row index to column position to chair; "G" columns get no entry, so
	 * neighbour lookups test containsKey first.
	 */
	private HashMap<Integer, HashMap<Integer, Chair>> rowMap;// 每一行包含的座位集合
	private int defaultSideX = Constants.sideX;// 初始的x
	private int defaultSideY = Constants.sideY;// 初始的y
	private int maxCol = Constants.widthNum;// 列的个数
	private int maxRow = Constants.heightNum;// 行的个数
	private int sideX = Constants.sideX;// 初始方块的x
	private int sideY = Constants.sideY;// 初始方块的y
	/**
	 * halfCol and halfRow are set in setChairsData by rounding half up, e.g. maxCol 9 gives 5; the
	 * dashed centre lines sit after column halfCol-1 and above row halfRow.
	 */
	private int halfCol;// 半数列
	private int halfRow;// 半数行

	/**
	 * Keyed by currentActivity.getIndex(row, col); entries outlive a single draw, so a chair's
	 * chosen flag is kept across redraws, pans and zooms.
	 */
	@SuppressLint("UseSparseArrays")
	public TreeMap<Integer, Chair> chairMap = new TreeMap<Integer, Chair>();
	/**
	 * updateChairStart keeps startChairX at noSideX to the right of startX, leaving room for the
	 * title column.
	 */
	private int startChairX = Constants.X;// 绘制Chairs的起点
	private int startChairY = Constants.Y;// 绘制Chairs的起点
	private int startX = Constants.X;// 起始的X坐标
	private int startY = Constants.Y;// 起始的Y坐标
	private List<Map<String, Object>> seatList = new ArrayList<Map<String, Object>>();// 包含标题和列上面的座位集合
	public int noSideX = Constants.sideX * 2 / 3;// 标题的宽度
	private int noSideY = Constants.sideY;// 标题的高度
	/**
	 * Lower bound for the cell side; setChairsData scales it by the screen width and stores the
	 * scaled value back here.
	 */
	private float minWidth = 35;// 最小的x和y
	private float mDownFocusX;
	private float mDownFocusY;
	private ChairsScrollView fatherSV;
	private MyApplication mApp;
	private KG_choose_seat currentActivity;

	public static enum InState {// 事件的状态
		inIDLE, inMOVE, inZOOM, inCHOOSE;
	}

	private InState currentState = InState.inIDLE;
	private float oldX = 0;
	private float oldY = 0;
	private float x1 = 0;
	private float y1 = 0;

	/**
	 * Zero means no pinch baseline has been recorded in this gesture; ACTION_UP also reads it to
	 * tell a tap from a pinch.
	 */
	private float oldDist = 0;// 用于缩放第一个位置可能为0，特殊处理
	/**
	 * Fixed step added to or taken from every side on each zoom step, on top of the pinch ratio.
	 */
	private float scale = 1.5f;
	/**
	 * Squared touch slop, compared with a squared drag distance so no square root is needed.
	 */
	private int mTouchSlopSquare;
	/**
	 * Layout height, sideX * maxRow at the default size; vertical clamping in borderHandler keeps
	 * the content inside it.
	 */
	private int viewHeight;// 真正的最大行的高度
	private ChooseListener chooseListener;
	/**
	 * Time of ACTION_DOWN in milliseconds, used for the 500 ms tap window.
	 */
	private long start = 0l;
	private int maxSide = 70;// 放大和缩小的最大值
	/**
	 * Largest finger travel between down and up that still counts as a tap; adjustMaxSide scales
	 * it to the screen.
	 */
	private int maxSpacingPoints = 5;// 最大伸展点是区分选择和拉伸事件的标志
	
	/**
	 * Chairs already chosen, supplied by the activity; while isCan is false, only these can still
	 * be tapped, and tapping one releases it.
	 */
	@SuppressLint("UseSparseArrays")
	private Map<Integer, Chair> choosedMap;// 已经选择的chair
	
	/**
	 * Cleared by the activity through setCan; while false, tapping an unchosen chair only shows a
	 * toast.
	 */
	private boolean isCan = true;// 是否可以选择chair

	public ChairsView(Context context) {
		super(context);
		init(context);
	}

	public ChairsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ChairsView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * Scales maxSide and maxSpacingPoints to the screen width once, then caches the squared touch
	 * slop.
	 */
	private void init(Context context) {
		resources = getResources();
		adjustMaxSide();
		ViewConfiguration configuration = ViewConfiguration.get(context);
		int touchSlop = configuration.getScaledTouchSlop();
		mTouchSlopSquare = touchSlop * touchSlop;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (seatList != null && seatList.size() >= 0) {
			drawChairs(canvas);
		}
	}

	/**
	 * The first pass paints one title cell per seatList entry and the second paints chairs. An
	 * entry with exactly two keys carries "id" (the title) and "list" (one Seat_bean per column);
	 * any other entry gets an empty title and no chairs. Cell (i, j) starts at startChairX +
	 * sideX*j and startChairY + sideY*i, e.g. sideX 50 and j 2 give a left edge 100 px past
	 * startChairX, before padding.
	 */
	@SuppressLint("UseSparseArrays")
	private void drawChairs(Canvas canvas) {
		int start = 0;
		for (int i = start; i < seatList.size(); i++) {
			// 标题
			int top = startY + noSideY * i;
			int bottom = startY + (i + 1) * noSideY;
			int left = startX;
			int right = startX + noSideX;
			Map<String, Object> seatMap = seatList.get(i);
			if (seatMap.size() == 2) {
				String title = (String) seatMap.get("id");// 标题
				drawNo(canvas, left, top, right, bottom, title);
			} else {
				drawNo(canvas, left, top, right, bottom, "");
			}
		}
		// Replaced rather than updated, so it reflects the current seatList on every frame.
		if (rowMap != null) {
			rowMap.clear();
			rowMap = null;
		}
		rowMap = new HashMap<Integer, HashMap<Integer, Chair>>();
		for (int i = start; i < seatList.size(); i++) {
			Map<String, Object> seatMap = seatList.get(i);
			if (seatMap.size() == 2) {
				@SuppressWarnings("unchecked")
				ArrayList<Seat_bean> beans = (ArrayList<Seat_bean>) seatMap
						.get("list");
				HashMap<Integer, Chair> map = new HashMap<Integer, Chair>();

				for (int j = 0; j < beans.size(); j++) {
					int top = startChairY + sideY * i;
					int left = startChairX + sideX * j;
					int bottom = startChairY + (i + 1) * sideY;
					int right = startChairX + (j + 1) * sideX;
					int index = currentActivity.getIndex(i, j);
					Seat_bean bean = beans.get(j);

					// An existing chair is only redrawn at its new position, which keeps its
					// chosen flag.
					if (chairMap.containsKey(index)) {// 如果已经创建了这个位置的chair
						Chair chair = chairMap.get(index);
						chair.drawSelf(canvas, padding + top,
								padding + left, bottom - padding, right
										- padding);// 调用绘制自己的方法
						if (chair instanceof ChairDefault
								|| chair instanceof ChairLoves || chair instanceof ChairNo) {
							map.put(j, chair);
						}
					} else {
						String typeInd = bean.getTypeInd();
						// "L"/"R" seats become ChairLoves, "H"/"D" become ChairNo, "G" creates
						// nothing and leaves a hole in both maps, and anything else is a
						// ChairDefault; row and column are recorded for later neighbour lookups.
						if ("L".equals(typeInd) || "R".equals(typeInd)) {// 沙发
							ChairLoves loves = new ChairLoves(resources);
							loves.drawSelf(canvas, padding + top, padding
									+ left, bottom - padding, right - padding);// 调用绘制自己的方法
							loves.setRawCol(bean.getColId());
							loves.setAtCol(j);
							loves.setAtRow(i);
							loves.setBean(bean);
							chairMap.put(index, loves);
							map.put(j, loves);
						} else if ("H".equals(typeInd) || "D".equals(typeInd)) {
							ChairNo no = new ChairNo(resources);
							no.drawSelf(canvas, padding + top,
									padding + left, bottom - padding, right
											- padding);// 调用绘制自己的方法
							no.setRawCol(bean.getColId());
							no.setAtCol(j);
							no.setAtRow(i);
							no.setBean(bean);
							chairMap.put(index, no);
							map.put(j, no);
						} else if ("G".equals(typeInd)) {// 紧急疏散
						} else {// 默认座位
							ChairDefault chair = new ChairDefault(resources);
							chair.drawSelf(canvas, padding + top,
									padding + left, bottom - padding, right
											- padding);// 调用绘制自己的方法
							chair.setRawCol(bean.getColId());
							chair.setAtCol(j);
							chair.setAtRow(i);
							chair.setBean(bean);
							chairMap.put(index, chair);
							map.put(j, chair);
						}
					}
					// The vertical dashed line runs on the right edge of column halfCol-1, e.g.
					// after the fifth seat when halfCol is 5; the horizontal one runs along the
					// top edge of row halfRow.
					if (j + 1 == halfCol) {
						// 绘制中间的竖线
						drawLine(canvas, right, top, right, bottom);
					}
					if (i == halfRow) {
						// 绘制中间的横线
						drawLine(canvas, left, top, right, top);
					}
				}
				rowMap.put(i, map);
			}
		}
	}

	/**
	 * 绘制标题
	 * 
	 * @param canvas
	 */
	private void drawNo(Canvas canvas, int left, int top, int right,
			int bottom, String title) {
		// 底色
		Paint paint = new Paint();
		// Fills the title cell, then draws a numeric title shifted right by an amount that depends
		// on its digit count.
		paint.setColor(resources.getColor(R.color.choose_seat_title_bg));
		paint.setStyle(Paint.Style.FILL);
		canvas.drawRect(left, top, right, bottom, paint);
		// 文字
		Paint paint1 = new Paint();
		paint1.setFlags(Paint.ANTI_ALIAS_FLAG);
		paint1.setColor(resources.getColor(R.color.kg_lightgray));
		// Text size is half the cell height and the baseline sits at three quarters of it: with
		// noSideY 60, size 30 and baseline top+45.
		paint1.setTextSize(noSideY * 1 / 2);
		int ypos = top + noSideY * 1 / 4 + noSideY * 1 / 2;
		int xpos = startX;
		if (!TextUtils.isEmpty(title)) {
			try {
				Integer no = Integer.valueOf(title);
				
			
				// Fewer digits get a larger shift: one digit starts at noSideX/3, two at
				// noSideX/6, three or more at noSideX/12.
				if (no.intValue() < 10) {
					xpos = startX + noSideX / 3;
				} else if (no.intValue() < 100) {
					xpos = startX + noSideX / 6;
				} else {
					xpos = startX + noSideX / 12;
				}
				canvas.drawText(String.valueOf(no.intValue()), xpos, ypos, paint1);
			} catch (NumberFormatException e) {
				// 非数字的标题按固定位置绘制
				canvas.drawText(title, startX + noSideX / 3, ypos, paint1);
				e.printStackTrace();
			}
		} else {
			canvas.drawText("", xpos, ypos, paint1);
		}
	}

	private void drawLine(Canvas canvas, float startX, float startY,
			float stopX, float stopY) {
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(resources.getColor(R.color.kg_lightgray));
		paint.setStyle(Paint.Style.FILL);
		// Dash pattern of 4 px on and 4 px off, used for both centre dividers.
		PathEffect effects = new DashPathEffect(new float[] { 4, 4 }, 1);
		paint.setPathEffect(effects);
		canvas.drawLine(startX, startY, stopX, stopY, paint);
	}

	public ChooseListener getChooseListener() {
		return chooseListener;
	}

	public void setFormListener(ChooseListener chooseListener) {
		this.chooseListener = chooseListener;
	}

	/**
	 * 测试触摸坐标
	 * 
	 * @param x
	 * @param y
	 * @return 登录状态返回true，非登录状态返回false
	 */
	private boolean testTouchColorPanel(float x, float y) {
		// Returns false only when mApp has no user_auth, which makes onTouchEvent report the
		// ACTION_UP as unhandled; every other path returns true.
		String user_auth = mApp.getUser_auth();
		if (TextUtils.isEmpty(user_auth)) {// 如果不是登录状态,显示登录界面
			currentActivity.showUnloginDialog();
			return false;
		} else {
			// Hit test over the chair area only, past the title column. Example: startX 0, startY
			// -100, noSideX 40, sideX = sideY = 60; a tap at (170, 50) gives col (170-40)/60 =
			// 2.16 -> 2 and row (50+100)/60 = 2.5 -> 2.
			if (x > startX + noSideX && y > startY && x < startX + sideX * maxCol + noSideX
					&& y < startY + sideY * maxRow) {// 行
				float row = (y - startY) / sideY;// 行
				float col = (x - startX - noSideX) / sideX;// 列
				int atRow = (int) row;
				int atCol = (int) col;
				int index = currentActivity.getIndex(atRow, atCol);
				Chair chair = chairMap.get(index);
				// ChairNo seats ignore taps; for a "G" gap there is no chair, and
				// invalidateChairRect does nothing because containsKey fails.
				if (chair instanceof ChairNo) {
					return true;
				}

				if (isCan) {// 如果可以选择
					invalidateChairRect(atRow, atCol, index);
				} else { // 如果不能选择则判断此chair是否已经选择过，如果已选择则重新处理此chair，否则弹出不能选择的Toast
					// Releasing a previously chosen chair turns selection back on.
					if(choosedMap != null && choosedMap.containsKey(index)){
						invalidateChairRect(atRow, atCol, index);
						isCan = true;
					}else{
						currentActivity.showCantChooseToast();
					}
				}
			}
		}
		return true;
	}

	/**
	 * Toggles the chair and reports the tapped position to the listener. On release, the chair at
	 * c-1 in the same row is also released through removeUnchoosed when column c+1 is chosen or
	 * has no seat. On selection, cantChooseHandler may add neighbours or undo this selection.
	 */
	private void invalidateChairRect(int atRow, int atCol, int index) {

		if (chairMap.containsKey(index)) {
			Chair chair = chairMap.get(index);
			if (chair.isChoose()) {
				chair.setChoose(false);
				if (chooseListener != null) {
					chooseListener.showChair(chair, atCol, atRow);
				}
				int c = chair.getAtCol();
				int r = chair.getAtRow();
				if (rowMap.containsKey(r)) {
					HashMap<Integer, Chair> hashMap = rowMap.get(r);
					int nRow = c + 1;
					if (hashMap.containsKey(nRow)) {
						Chair pRChair = hashMap.get(nRow);
						if (pRChair.isChoose()){
							int p_rawCol = c - 1;
							if (hashMap.containsKey(p_rawCol)) {
								int _index = currentActivity.getIndex(r, p_rawCol);
								currentActivity.removeUnchoosed(_index);
								Chair previousChair = chairMap.get(_index);
								previousChair.setChoose(false);
								chairMap.put(_index, previousChair);
							}
						}
					} else {
						int p_rawCol = c - 1;
						if (hashMap.containsKey(p_rawCol)) {
							int _index = currentActivity.getIndex(r, p_rawCol);
							currentActivity.removeUnchoosed(_index);
							Chair previousChair = chairMap.get(_index);
							previousChair.setChoose(false);
							chairMap.put(_index, previousChair);
						}
					}
				}
			} else {
				chair.setChoose(true);
				if (chooseListener != null) {
					chooseListener.showChair(chair, atCol, atRow);
				}
				// 再判断相邻的座位是否需要一并选择
				cantChooseHandler(index, chair);
			}

			// Redraws the tapped chair's rectangle, rounded half up to whole pixels.
			RectF rect = chair.getRectF();
			invalidate((int) (rect.left + 0.5), (int) (rect.top + 0.5),
					(int) (rect.right + 0.5), (int) (rect.bottom + 0.5));
		}
	}
	
	/**
	 * 避免选择后在同一行中留下单个的空位
	 * 
	 * @param index
	 * @param chair
	 */
	private void cantChooseHandler(int index, Chair chair) {
		// Left side: if c-2 is chosen and c-1 is a free, choosable seat, c-1 is added too, e.g.
		// with seat 3 chosen, tapping 5 also takes 4. If there is no seat at c-2 (row edge or
		// gap), a free c-1 is added when a seat exists at c+1.
		int c = chair.getAtCol();
		int r = chair.getAtRow();
		if (rowMap.containsKey(r)) {
			HashMap<Integer, Chair> hashMap = rowMap.get(r);
			// 先判断左边第二个位置有没有被选择
			int pPrePRawCol = c - 2;
			if (hashMap.containsKey(pPrePRawCol)) {
				Chair pPreChair = hashMap.get(pPrePRawCol);
				if (pPreChair.isChoose()) {
					int p_rawCol = c - 1;
					if (hashMap.containsKey(p_rawCol)) {
						Chair pChair = hashMap.get(p_rawCol);
						if (pChair.isChoose()) {
						} else {
							if (pChair.isCanChoose()) {
								chooseOtherChair(index, chair, r, p_rawCol,
										pChair);
							}
						}
					}
				}
			} else {
				int p_rawCol = c - 1;
				if (hashMap.containsKey(p_rawCol)) {
					Chair pChair = hashMap.get(p_rawCol);
					if (pChair.isChoose()) {
					} else {
						if (pChair.isCanChoose()) {
							int nRow_ = c + 1;
							if (hashMap.containsKey(nRow_)) {
								chooseOtherChair(index, chair, r, p_rawCol,
										pChair);
							}
						}
					}
				}
			}
			// chooseOtherChair clears the tapped chair's flag when the activity refuses a
			// neighbour, and then the right side is skipped.
			if (!chair.isChoose()) {// 左边已拒绝选择，不再选右边
				return;
			}
			// The right side mirrors the left: a chosen c+2 with a free c+1 adds c+1; with no seat
			// at c+2, a free c+1 is added when a seat exists at c-1.
			int nRow = c + 2;
			if (hashMap.containsKey(nRow)) {
				Chair pRChair = hashMap.get(nRow);// next Row
				if (pRChair.isChoose()) {
					int nRow_r = c + 1;
					if (hashMap.containsKey(nRow_r)) {
						Chair nRChair = hashMap.get(nRow_r);
						if (nRChair.isChoose()) {
						} else {
							if (nRChair.isCanChoose())
								chooseOtherChair(index, chair, r, nRow_r,
										nRChair);
						}
					}
				}
			} else {
				int nRow_r = c + 1;
				if (hashMap.containsKey(nRow_r)) {
					Chair nRChair = hashMap.get(nRow_r);
					if (nRChair.isChoose()) {
					} else {
						if (nRChair.isCanChoose()) {
							int p_rawCol = c - 1;
							if (hashMap.containsKey(p_rawCol)) {
								chooseOtherChair(index, chair, r, nRow_r,
										nRChair);
							}
						}
					}
				}
			}
		}

	}
	
	/**
	 * 如果以系选择的不能继续选择就应该撤回，否则的话就选择另一个
	 * 
	 * @param index
	 * @param chair
	 * @param r
	 * @param p_r
	 * @param pRChair
	 */
	private void chooseOtherChair(int index, Chair chair, int r,
			int p_r, Chair pRChair) {
		// The activity's addChooseChair decides. On success, only the neighbour's flag is set
		// here; on refusal, the tapped chair is unselected, removed through the activity, and a
		// toast is shown.
		int _index = currentActivity.getIndex(r, p_r);
		if (currentActivity.addChooseChair(pRChair, p_r, r, _index)) {
			Chair otherChair = chairMap.get(_index);
			otherChair.setChoose(true);
			chairMap.put(_index, otherChair);
		} else {
			chair.setChoose(false);
			currentActivity.removeUnchoosed(index);
			currentActivity.showCantChooseToast2();
		}
	}

	/**
	 * Halves round up, e.g. maxCol 9 gives halfCol 5.
	 */
	public void setChairsData(int maxCol, int maxRow) {
		this.maxCol = maxCol;
		halfCol = (int) (maxCol / 2.0 + 0.5);
		// Cell side = (screen width - Constants.X) / (maxCol + 1), one extra column for titles;
		// e.g. 500 px and maxCol 9 give 50, raised to the scaled minWidth if that is larger.
		int tempSideX = (MyApplication.get_screenWidth() - Constants.X)
						/ (maxCol + 1);
		minWidth = adjustMaxSide(minWidth);
		if (tempSideX <= (int) (minWidth)) {
			tempSideX = (int) (minWidth);
		}
		// Default and current sizes start equal and square; the title column is two thirds of a
		// cell wide.
		defaultSideX = tempSideX;
		defaultSideY = tempSideX;
		noSideX = tempSideX * 2 / 3;
		noSideY = tempSideX;
		sideX = tempSideX;
		sideY = tempSideX;
		// Must follow the noSideX update, since the chair origin is derived from it.
		updateChairStart(startX, startY);
		this.maxRow = maxRow;
		// maxRow 7 gives halfRow 4 by the same half-up rounding.
		halfRow = (int) (maxRow / 2.0 + 0.5);
		// Height uses the default size, so zooming never changes the layout height.
		viewHeight = sideX * maxRow;
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, viewHeight);
		setLayoutParams(lp);
	}

	public void setSeatList(List<Map<String, Object>> seatList) {
		this.seatList = seatList;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Resets the state before every event, so at ACTION_UP the state is inCHOOSE only when the
		// tap test there sets it; fatherSV must already be set.
		currentState = InState.inIDLE;
		fatherSV.requestDisallowInterceptTouchEvent(true);
		return super.dispatchTouchEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		try {
			// These equal MotionEvent.ACTION_MASK and ACTION_POINTER_UP. Focus is the mean of the
			// pointers still down, skipping the one being lifted: fingers at x 100 and 300 give
			// 200, and lifting the second gives 100.
			final int ACTION_MASK = 0xff;
			final int action = event.getAction();
			final int ACTION_POINTER_UP = 0x6;
			final boolean pointerUp = (action & ACTION_MASK) == ACTION_POINTER_UP;
			final int skipIndex = pointerUp ? event.getActionIndex() : -1;

			float sumX = 0, sumY = 0;
			final int count = event.getPointerCount();
			for (int i = 0; i < count; i++) {
				if (skipIndex == i)
					continue;
				sumX += event.getX(i);
				sumY += event.getY(i);
			}
			final int div = pointerUp ? count - 1 : count;
			float focusX = sumX / div;
			float focusY = sumY / div;

			switch (action & ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				fatherSV.requestDisallowInterceptTouchEvent(true);
				start = System.currentTimeMillis();
				currentState = InState.inCHOOSE;
				mDownFocusX = focusX;
				mDownFocusY = focusY;
				oldDist = 0;// 每次都还原距离
				oldX = event.getX();
				oldY = event.getY();
				x1 = event.getX();
				y1 = event.getY();
				return true;
			case MotionEvent.ACTION_UP:
				long end = System.currentTimeMillis();
				float x2 = event.getX();
				float y2 = event.getY();
				float spacing = spacingPoints(x1, y1, x2, y2);
				// 短时间内移动很小且不是缩放，视为选择
				if (end - start <= 500
						&& spacing < maxSpacingPoints
						&& oldDist == 0) {
					currentState = InState.inCHOOSE;
				}
				x1 = 0;
				y1 = 0;
				// The tap position is oldX/oldY, which is the down point unless a pan step updated
				// it.
				if (currentState == InState.inCHOOSE) {
					return testTouchColorPanel(oldX, oldY);
				}
				// After a pan, clamp the view and hand scrolling back to the parent.
				borderHandler(event);
				fatherSV.requestDisallowInterceptTouchEvent(false);
				currentState = InState.inIDLE;
				log.info("status ==> MotionEvent.ACTION_UP");
				return true;
			case MotionEvent.ACTION_POINTER_DOWN:
				mDownFocusX = focusX;
				mDownFocusY = focusY;
				currentState = InState.inMOVE;
				return true;
			case MotionEvent.ACTION_POINTER_UP:
				mDownFocusX = focusX;
				mDownFocusY = focusY;
				borderHandler(event);
				currentState = InState.inIDLE;
				fatherSV.requestDisallowInterceptTouchEvent(false);
				return true;
			case MotionEvent.ACTION_MOVE:
				fatherSV.requestDisallowInterceptTouchEvent(true);
				currentState = InState.inMOVE;
				// Squared drift of the focus from the point recorded at down or at the last
				// pointer change.
				int deltaX = (int) (focusX - mDownFocusX);
				int deltaY = (int) (focusY - mDownFocusY);
				int distance = deltaX * deltaX + deltaY * deltaY;
				if (count == 1 && distance > mTouchSlopSquare) {
					// 单指超过滑动阈值，按移动处理
					float x = event.getX() - oldX;
					float y = event.getY() - oldY;
					oldX = event.getX();
					oldY = event.getY();
					oldDist = 0;
					currentState = InState.inMOVE;
					move(x, y, event);
				} else if (count > 1) {
					currentState = InState.inZOOM;
					float newDist = spacing(event);
					// The first two-finger move only records a baseline; later steps fire on a
					// change of more than 1 px and reset the baseline, so each ratio is relative
					// to the last applied step.
					if (oldDist == 0) {
						oldDist = newDist;
					} else {
						if (newDist > oldDist + 1) {
							zoom(true, newDist / oldDist, event);
							oldDist = newDist;
						}
						if (newDist < oldDist - 1) {
							zoom(false, newDist / oldDist, event);
							oldDist = newDist;
						}
					}
				}
				return true;
			case MotionEvent.ACTION_CANCEL:// 取消
				log.info("staus ==> MotionEvent.ACTION_CANCEL");
				return true;
			default:
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

	}

	/**
	 * Each step changes every side by scale + ratio, and the compound assignment truncates to int:
	 * side 50 with ratio 1.05 becomes (int) 52.55 = 52, and with ratio 0.95 it becomes (int) 47.55
	 * = 47. invalidate runs only when borderHandler did not already redraw.
	 */
	private void zoom(boolean isPlus, float scale_, MotionEvent event) {

		if (isPlus) {
			sideX += (scale + scale_);
			sideY += (scale + scale_);
			noSideX += (scale + scale_);
			noSideY += (scale + scale_);
		} else {
			sideX -= (scale + scale_);
			sideY -= (scale + scale_);
			noSideX -= (scale + scale_);
			noSideY -= (scale + scale_);
		}

		updateChairStart(startX, startY);

		if (!borderHandler(event)) {
			invalidate();
		}

	}

	private boolean move(float x, float y, MotionEvent event) {
		// Adding 0.5 before the cast rounds positive deltas half up and truncates negative ones
		// toward zero: 2.6 -> 3, -2.6 -> -2.
		int xx = (int) (x + 0.5);
		startX += xx;
		int yy = (int) (y + 0.5);
		startY += yy;
		updateChairStart(startX, startY);
		if (!borderHandler(event)) {
			invalidate();
		}
		return true;
	}

	private void updateChairStart(int startX, int startY) {
		startChairY = startY;
		startChairX = noSideX + startX;
	}

	@SuppressLint("FloatMath")
	private float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return FloatMath.sqrt(x * x + y * y);
	}

	/**
	 * If both sides are at or above the defaults but one exceeds maxSide, every side is set from
	 * the larger of the default and maxSide; if either side is below its default, all reset to the
	 * defaults. Returns true after invalidating when anything was clamped, so callers skip their
	 * own invalidate.
	 */
	private boolean borderHandler(MotionEvent event) {
		boolean rb = false;

		if (sideX >= defaultSideX && sideY >= defaultSideY) {
			if (sideX > maxSide || sideY > maxSide) {// jump maxSide
				if (defaultSideX > maxSide)
					sideX = defaultSideX;
				else
					sideX = maxSide;

				if (defaultSideY > maxSide)
					sideY = defaultSideY;
				else
					sideY = maxSide;

				if (defaultSideX > maxSide)
					noSideX = defaultSideX * 2 / 3;
				else
					noSideX = maxSide * 2 / 3;

				if (defaultSideY > maxSide)
					noSideY = defaultSideY;
				else
					noSideY = maxSide;
				currentActivity.showToast2("已到最大级别");
				rb = true;
			}
		} else {// 到底了 resume to origin
			sideX = defaultSideX;
			sideY = defaultSideY;
			noSideX = defaultSideX * 2 / 3;
			noSideY = defaultSideY;
			currentActivity.showToast2("已到最小级别");
			rb = true;
		}

		// Content width is sideX*(maxCol+1): with screen width 720, sideX 70 and maxCol 11 it is
		// 840, so startX stops at -120; at -150, 150+720-840 = 30 > 0 sets it to -120.
		if (startX > 0) {
			startX = 0;
			updateChairStart(startX, startY);
			rb = true;
		} else {
			if (Math.abs(startX) + MyApplication.get_screenWidth() - sideX
					* (maxCol + 1) > 0) {
				startX = MyApplication.get_screenWidth() - sideX
						* (maxCol + 1);
				updateChairStart(startX, startY);
				rb = true;
			}
		}

		// Same rule vertically against viewHeight; hitting either edge lets the parent scroll view
		// take the gesture.
		if (startY > 0) {
			startY = 0;
			updateChairStart(startX, startY);
			fatherSV.requestDisallowInterceptTouchEvent(false);// 交给fatherSV处理
			rb = true;
		} else {
			if (Math.abs(startY) + viewHeight - sideY
					* maxRow > 0) {
				startY = viewHeight - sideY * maxRow;
				updateChairStart(startX, startY);
				fatherSV.requestDisallowInterceptTouchEvent(false);// 交给fatherSV处理
				rb = true;
			}
		}
		if (rb) {
			invalidate();
		}
		return rb;
	}

	/**
	 * two position distance
	 * 
	 * @param x1
	 * @param y1
	 * @param x2
	 * @param y2
	 * @return
	 */
	@SuppressLint("FloatMath")
	private float spacingPoints(float x1, float y1, float x2, float y2) {
		float x = x1 - x2;
		float y = y1 - y2;
		return FloatMath.sqrt(x * x + y * y);
	}

	public void setFatherSV(ChairsScrollView fatherSV) {
		this.fatherSV = fatherSV;
	}

	public void setCan(boolean isCan) {
		this.isCan = isCan;
	}

	public void setChoosedMap(Map<Integer, Chair> choosedMap) {
		this.choosedMap = choosedMap;
	}

	public void setCurrentActivity(KG_choose_seat currentActivity) {
		this.currentActivity = currentActivity;
	}

	private void adjustMaxSide() {
		int width = MyApplication.get_screenWidth();
		// The factor comes from Utility.div(width, 480, 3); a factor of 1.5 turns maxSide 70 into
		// 105 and maxSpacingPoints 5 into 7.
		float scaleX = Utility.div(width, 480.0F, 3);
		maxSide = (int) (scaleX * maxSide);
		maxSpacingPoints = (int) (scaleX * maxSpacingPoints);
		log.debug("maxSide = " + maxSide + " -- maxSpacingPoints = "
				+ maxSpacingPoints);
	}
	/**
	 * Applies the same screen factor to the given width; setChairsData uses it for minWidth.
	 */
	private float adjustMaxSide(float mMinWidth) {
		int width = MyApplication.get_screenWidth();
		float scaleX = Utility.div(width, 480.0F, 3);
		mMinWidth = scaleX * mMinWidth;
		log.debug("minWidth = " + mMinWidth);
		return mMinWidth;
	}
	public void setMyApp(MyApplication myApp) {
		this.mApp = myApp;
	}

}
