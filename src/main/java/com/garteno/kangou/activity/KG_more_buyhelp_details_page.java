/*
 * Shows one help entry passed in by the help list: the entry's title, minus its numbering prefix,
 * becomes the screen title, and its content fills the text view.
 */
package com.garteno.kangou.activity;

import android.util.TypedValue;
import android.widget.TextView;

import com.garteno.kangou.R;
import com.garteno.kangou.model.MoreBean;
import com.garteno.kangou.utils.Utility;

/**
 * @class：KG_more_buyhelp_details_page
 * @description：购票帮助详情列表
 */
public class KG_more_buyhelp_details_page extends _BaseActivity {
	//购票帮助
	private TextView more_buyhelp_detail_tv;
	
	private MoreBean bean;
	
	@Override
	protected void initView() {
		inflateLaout(R.layout.kg_more_buyhelp_details_page);
		activityTaskManager.putActivity(KG_more_buyhelp_details_page.class.getSimpleName(), this);
		initdate();
	}
	
	/**
	 * @description 接受listview数据
	 */
	private void initdate(){
		// The "bean" extra is put on the intent by the help list screen and must be present,
		// because initUI reads its title directly.
		bean = (MoreBean) getIntent().getSerializableExtra("bean");
		initUI();
	}
	
	/**
	 * @description 初始化UI
	 */
	private void initUI(){
		// Keeps the text after the first "、", so "2、退票" becomes "退票"; with no "、", indexOf gives
		// -1, the cut starts at 0 and the whole title is kept.
		String beans = (String) bean.getTitle().subSequence(bean.getTitle().indexOf("、")+1, bean.getTitle().length());
		getTitleTextView().setText(beans);
		more_buyhelp_detail_tv=(TextView) findViewById(R.id.more_buyhelp_detail_tv);
		more_buyhelp_detail_tv.setText(bean.getContent());
	}
	
	/**
	 * @description 初始化所有控件大小
	 */
	private void initSize(){
		int more_buyhelp=Utility.getDimensionPixelSizeW(R.dimen.more_buyhelp, resources);
		more_buyhelp_detail_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, more_buyhelp);
	}
}
