/*
 * Supplies the four seat bitmaps from one static instance, created on the first getBitmapInit
 * call. Each getter decodes its drawable once, scales it to the width and height of that first
 * request, and caches it. Later calls return the same bitmap whatever size they pass. The
 * constructor already fills chairDefault without the matrix scaling, so getChairDefault normally
 * returns it at its decoded size, and getSide reads that same bitmap. release recycles every
 * bitmap and drops the instance, so the next getBitmapInit builds a fresh one.
 */
package com.garteno.kangou.chairs.finals;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import com.garteno.kangou.R;

/**
 * 生成singleTonData
 *
 */
public class BitmapCreate {
	private Bitmap chairDefault,chairChoose,chairNo,chairLoves;
	private static BitmapCreate bitmapInit;
	private Resources resources;
	
	/**
	 * Only the Resources from the first call are kept; later arguments are ignored until release
	 * clears the instance.
	 */
	public static BitmapCreate getBitmapInit(Resources resources) {
		if (bitmapInit == null) {
			bitmapInit = new BitmapCreate(resources);
		}
		return bitmapInit;
	}
	private BitmapCreate(Resources resources) {
		this.resources = resources;
		chairDefault = BitmapFactory.decodeResource(resources, R.drawable.chair_default);
	}
	
	public Bitmap getChairDefault(float destW,float destH) {
		if(chairDefault == null){
			chairDefault = BitmapFactory.decodeResource(resources, R.drawable.chair_default);
			
			Matrix matrix = new Matrix();
			// The scale factors map the decoded size to the requested one. For example, a 120x100
			// image asked for at 60x50 scales by 0.5 on both axes.
			matrix.postScale(destW / chairDefault.getWidth(), destH / chairDefault.getHeight());
			chairDefault = Bitmap.createBitmap(chairDefault, 0, 0, chairDefault.getWidth(), chairDefault.getHeight(),matrix,true);
		}
		return chairDefault;
	}

	/**
	 * Cached after the first call, so every chair shares one chosen bitmap sized for the first
	 * rectangle that requested it.
	 */
	public Bitmap getChairChoose(float destW,float destH) {
		if(chairChoose == null){
			chairChoose = BitmapFactory.decodeResource(resources, R.drawable.chair_choose);
			
			Matrix matrix = new Matrix();
			matrix.postScale(destW / chairChoose.getWidth(), destH / chairChoose.getHeight());
			
			
			chairChoose = Bitmap.createBitmap(chairChoose, 0, 0, chairChoose.getWidth(), chairChoose.getHeight(),matrix,true);
		}
		return chairChoose;
	}
	
	public Bitmap getChairNo(float destW,float destH) {
		if(chairNo == null){
			chairNo = BitmapFactory.decodeResource(resources, R.drawable.chair_no);
			
			Matrix matrix = new Matrix();
			matrix.postScale(destW / chairNo.getWidth(), destH / chairNo.getHeight());
			
			chairNo = Bitmap.createBitmap(chairNo, 0, 0, chairNo.getWidth(), chairNo.getHeight(),matrix,true);  
		}
		return chairNo;
	}
	
	public Bitmap getChairLoves(float destW,float destH) {
		if(chairLoves == null){
			chairLoves = BitmapFactory.decodeResource(resources, R.drawable.chair_loves);
			
			Matrix matrix = new Matrix();
			matrix.postScale(destW / chairLoves.getWidth(), destH / chairLoves.getHeight());
			
			chairLoves = Bitmap.createBitmap(chairLoves, 0, 0, chairLoves.getWidth(), chairLoves.getHeight(),matrix,true);  
		}
		return chairLoves;
	}
	
	/**
	 * Returns the shorter side of the default bitmap, for example 48 for a 60x48 image. It reads
	 * chairDefault, so it must run on an instance that has not been released.
	 */
	public int getSide(){
		return chairDefault.getWidth()>chairDefault.getHeight()?chairDefault.getHeight():chairDefault.getWidth();
	}

	/**
	 * Recycled bitmaps are nulled, so a getter on this instance would decode them again. The
	 * static reference is cleared too, but chairs keep the instance they were given at
	 * construction.
	 */
	public void release(){
		if(chairDefault!=null&&!chairDefault.isRecycled()){
			chairDefault.recycle();
			chairDefault = null;
		}
		if(chairChoose!=null&&!chairChoose.isRecycled()){
			chairChoose.recycle();
			chairChoose = null;
		}
		if(chairNo!=null&&!chairNo.isRecycled()){
			chairNo.recycle();
			chairNo = null;
		}
		if(chairLoves!=null&&!chairLoves.isRecycled()){
			chairLoves.recycle();
			chairLoves = null;
		}
		bitmapInit = null;// 下次取用时重新生成
	}
}
