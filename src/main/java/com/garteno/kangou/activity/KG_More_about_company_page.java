/*
 * Shows the company introduction page. initUI requests the "intro" content with kg_getMore. When
 * message 30 arrives with a success code, handlerSwitch renders the first entry's "content" field
 * as HTML. The screen reuses the buy-help detail layout and its text view.
 */
package com.garteno.kangou.activity;

import android.content.Context;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.util.TypedValue;
import android.widget.TextView;

import com.garteno.kangou.R;
import com.garteno.kangou.net_util.KG_netTash_api;
import com.garteno.kangou.utils.Utility;

import java.util.List;
import java.util.Map;

public class KG_More_about_company_page extends _BaseActivity{
	
	private Context mContext;
	private TextView more_buyhelp_detail_tv;
	@Override
	protected void initView() {
		inflateLaout(R.layout.kg_more_buyhelp_details_page);
		mContext = this;
		activityTaskManager.putActivity(KG_More_about_company_page.class.getSimpleName(),this);
		getTitleTextView().setText("公司介绍");
		initUI();
	}
	private void initUI() {
		more_buyhelp_detail_tv = (TextView) findViewById(R.id.more_buyhelp_detail_tv);
		// This sends the request only; the text is filled in later, when handlerSwitch receives
		// the reply.
		KG_netTash_api.kg_getMore("intro",mContext,mHandler,true);
	}
	private void initSize(){
		int about_text = Utility.getDimensionPixelSizeW(R.dimen.about_text, resources);
		more_buyhelp_detail_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, about_text);
	}
    @Override
    protected void handlerSwitch(Message msg) {
            super.handlerSwitch(msg);
            switch (msg.what) {
            case 30:
                    if(msg.arg1 == SUCCESS){
                            List<Map<String, Object>> list = (List<Map<String, Object>>) msg.obj;
                            // A null or empty reply leaves the text view blank.
                            if (list != null && list.size() != 0) {
                            	Map<String, Object> map = list.get(0);
                            	String content = getMapString(map, "content");
                            	// Html.fromHtml turns the server's HTML markup into styled spans,
                            	// so tags are not shown as raw text.
                            	Spanned contStr = Html.fromHtml(content);
                            	more_buyhelp_detail_tv.setText(contStr);
                            }
                    }
                    break;
            default:
                    break;
            }
    }


}
