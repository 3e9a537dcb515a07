/*
 * Shows the customer service phone number. The "phone" entry is requested from kg_getMore as soon
 * as the layout is inflated. When message 30 arrives with success, the first result's "content" is
 * shown after a fixed label. On failure or an empty list the text view keeps its layout text.
 */
package com.garteno.kangou.activity;

import android.content.Context;
import android.os.Message;
import android.util.TypedValue;
import android.widget.TextView;

import com.garteno.kangou.R;
import com.garteno.kangou.net_util.KG_netTash_api;
import com.garteno.kangou.utils.Utility;

import java.util.List;
import java.util.Map;

/**
 * 客服电话页
 */
public class KG_Service_phones_page extends _BaseActivity{
	private TextView more_buyhelp_detail_tv;
	private Context mContext;
	
	@Override
	protected void initView() {
		inflateLaout(R.layout.kg_more_buyhelp_details_page);
		activityTaskManager.putActivity(KG_Service_phones_page.class.getSimpleName(), this);
		
		mContext = this;
		
		getTitleTextView().setText("客服电话");
		
		initUI();
	}

	private void initUI() {
		more_buyhelp_detail_tv = (TextView) findViewById(R.id.more_buyhelp_detail_tv);
		KG_netTash_api.kg_getMore("phone", mContext, mHandler, true);
	}
	
	@SuppressWarnings("unused")
	private void initSize() {
		// Reads the about_text dimension through Utility and applies it in raw pixels, so Android
		// does not scale the size again as sp.
		int about_text = Utility.getDimensionPixelSizeW(R.dimen.about_text, resources);
		more_buyhelp_detail_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, about_text);
	}

	@Override
	protected void handlerSwitch(Message msg) {
		super.handlerSwitch(msg);
		
		switch (msg.what) {
		case 30://获取客服电话
			if(msg.arg1==SUCCESS){
                List<Map<String, Object>> list = (List<Map<String, Object>>) msg.obj;
                if(list!=null && list.size() != 0){
					Map<String, Object> map = list.get(0);
					String content = getMapString(map, "content");
					more_buyhelp_detail_tv.setText("客服电话 : "+content);
                }
			}
			break;

		default:
			break;
		}
	}
	

}
