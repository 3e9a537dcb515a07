/*
 * About-us menu screen with two tappable rows: the company row opens the company page and the
 * service-phone row opens the service phones page. initView inflates the layout, registers the
 * activity and sets the title, then initUI binds the views and attaches the click listeners, so
 * the views exist before any listener is set.
 */
package com.garteno.kangou.activity;

import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garteno.kangou.R;
import com.garteno.kangou.utils.Utility;

/**
 * @class：KG_more_aboutour_page
 * @description：关于我们
 */
public class KG_more_aboutour_page extends _BaseActivity implements OnClickListener{
	//关于我们
	private TextView more_about_company_tv,
					 //客服电话
					 more_about_tel_tv;

	private int helpmark = 0;
	
	@Override
	protected void initView() {
		inflateLaout(R.layout.kg_more_aboutour_page);
		activityTaskManager.putActivity(KG_more_aboutour_page.class.getSimpleName(), this);
		getTitleTextView().setText("关于我们");
		initUI();
	}
	
	/**
	 * @description 初始化UI控件
	 */
	private void initUI(){
		//关于我们
		more_about_company_tv=(TextView) findViewById(R.id.more_about_company_tv);
		LinearLayout more_about_company=(LinearLayout) findViewById(R.id.more_about_company);
		//客服电话
		more_about_tel_tv=(TextView) findViewById(R.id.more_about_tel_tv);
		LinearLayout more_about_tel=(LinearLayout) findViewById(R.id.more_about_tel);
		// Listeners go on the row containers, not on the text views, so onClick has to match the
		// row ids.
		more_about_company.setOnClickListener(this);
		more_about_tel.setOnClickListener(this);
	}
	
	/**
	 * @description 初始化所有控件大小
	 */
	private void initSize(){
		int about_text=Utility.getDimensionPixelSizeW(R.dimen.about_text, resources);
		//关于我们
		more_about_company_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, about_text);
		//客服电话
		more_about_tel_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, about_text);
	}

	@Override
	public void onClick(View v) {
		// Any other view id falls through both cases and nothing happens.
		switch (v.getId()) {
		case R.id.more_about_company:
			startActivity(KG_More_about_company_page.class);
			break;
		case R.id.more_about_tel:
			startActivity(KG_Service_phones_page.class);
			break;
		}
		
	}

}
