/*
 * Callback that receives a seat, a selection count and the side length to show.
 */
package com.garteno.kangou.chairs.listener;

import com.garteno.kangou.chairs.chair.Chair;

public interface ChooseListener {
	public void showChair(Chair chair,int chooseCount,int side);
}
