/*
 * Card lookup screen. The user types a card number and taps the search button, which sends the
 * trimmed number with this page's mHandler to KG_netTash_api. handlerSwitch then takes the list of
 * maps from the reply. It either fills in the card's type, number, points and validity, or hides
 * the result block and shows a toast. The title bar's right button opens the recharge page.
 */
package com.garteno.kangou.activity;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garteno.kangou.R;
import com.garteno.kangou.net_util.KG_netTash_api;
import com.garteno.kangou.tools.StringUtils;
import com.garteno.kangou.utils.Utility;

import java.util.List;
import java.util.Map;

/**
 * 影卡查询页
 */
public class KG_Mine_search_movie_card_page extends _BaseActivity implements View.OnClickListener{
	
	/**
	 * 上下文引用
	 */
	private Context mContext;
	
	/**
	 * Card number input; it is trimmed before the empty check and the request.
	 */
	private EditText search_card_no;
	
	private TextView search_card_result_type,search_card_result_no,
					search_card_result_points,search_card_result_validity;
	
	/**
	 * Container for the four result rows. Each failure or error-text path hides it; it is made
	 * visible only when a card map is parsed.
	 */
	private LinearLayout search_card_result;

	@Override
	protected void initView() {
		
		mContext = this;
		getTitleTextView().setText("影卡查询"); //设置顶部文字内容
		getRightBtn().setText("充值"); //设置顶部右按钮文字
		// The listener is set on the layout around the right button, so onClick must match
		// top_right_btn_ll, not the button's own id.
		getRightBtnLayout().setOnClickListener(this);
		inflateLaout(R.layout.search_movie_card_activity);
		/**添加Activity到容器中*/
		activityTaskManager.putActivity(
				KG_Mine_search_movie_card_page.class.getSimpleName(),						
				KG_Mine_search_movie_card_page.this);
		// Must run after inflateLaout, because every id looked up here belongs to that layout.
		findView();

	}
	
	/**
	 * 组建初始化
	 */
	private void findView(){
		search_card_no = (EditText) findViewById(R.id.search_card_no);
		TextView search_card_btn = (TextView) findViewById(R.id.search_card_btn);
		
		search_card_result = (LinearLayout) findViewById(R.id.search_card_result);
		
		search_card_result_type = (TextView) findViewById(R.id.search_card_result_type);
		search_card_result_no = (TextView) findViewById(R.id.search_card_result_no);
		search_card_result_points = (TextView) findViewById(R.id.search_card_result_points);
		search_card_result_validity = (TextView) findViewById(R.id.search_card_result_validity);
		
		
		search_card_btn.setOnClickListener(this);
	}

	@Override
	protected void handlerSwitch(Message msg) {
		super.handlerSwitch(msg);
		switch (msg.what) {
		case 16:
			// Both the success and failure branches expect msg.obj to be a list of maps; only the
			// first map is read.
			List<Map<String, Object>> data = (List<Map<String, Object>>) msg.obj;
			if (msg.arg1 == SUCCESS) {
				if(data!=null&&data.size()>=1){
					Map<String, Object> map = data.get(0);
					String errData = (String) map.get("data");
					// A non-empty "data" value is treated as error text. It is toasted, the
					// results are hidden, and the break leaves before any card field is read.
					if(!TextUtils.isEmpty(errData)){
						showToast(errData);
						search_card_result.setVisibility(View.GONE);
						break;
					}
					String version = (String) map.get("version");
					String message = (String) map.get("message");
					String sign = (String) map.get("sign");
					
					String cardNum = (String) map.get("cardNum");
					String cardStatus = (String) map.get("cardStatus");
					String cardEnd = (String) map.get("cardEnd");
					String cardCount = (String) map.get("cardCount");
					String cardPass = (String) map.get("cardPass");
					
					String cardName = (String) map.get("cardName");
					String cardType = (String) map.get("cardType");
					search_card_result.setVisibility(View.VISIBLE);
					// parseInt turns the type code into a name for 1, 2, 3 and 6. Any other number
					// leaves the raw digits, so "4" is shown as "4".
					switch (Integer.parseInt(cardType)) {
					case 1:cardType = "绿卡";break;
					case 2:cardType = "红卡";break;
					case 3:cardType = "通卡";break;
					case 6:cardType = "福卡";break;
					}
					search_card_result_type.setText(cardType);
					search_card_result_no.setText(cardNum);
					
					//状态为9表示已作废，否则按有效期判断是否过期
					if("9".equals(cardStatus)){
						search_card_result_points.setText("已作废");
						search_card_result_validity.setText("已作废");
					}
					else{
						// A negative getTwoDay result writes the expired label into both fields.
						// Zero or positive shows cardCount and cardEnd as received.
						if(Utility.getTwoDay(cardEnd)<0){
							search_card_result_points.setText("已过期");
							search_card_result_validity.setText("已过期");
						}
						else{
							search_card_result_points.setText(cardCount);
							search_card_result_validity.setText(cardEnd);
						}
					}
					
					
				}
				else{
					showToast("查询失败，请重试");
				}
			} 
			else{
				// On failure the server's "message" from the first map is preferred. The generic
				// retry text is used only when the list is null or empty.
				if(data != null && !data.isEmpty()){
					String message = (String) data.get(0).get("message");
					showToast(message);
				}
				else{
					showToast("查询失败，请重试");
				}
				search_card_result.setVisibility(View.GONE);
				break;
			}
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_right_btn_ll:
			startActivity(KG_Mine_recharge_movie_card_page.class);
			break;
		case R.id.search_card_btn:
			// Because the text is trimmed, input made only of spaces counts as empty and gets the
			// prompt instead of a request.
			String cardNo = getTrimTextString(search_card_no);
			if(StringUtils.isEmpty(cardNo)){
				showToast("请输入卡号");
				break;
			}
			//请求查询影卡余额接口
			KG_netTash_api.kg_mine_search_card_balance(cardNo,mContext,mHandler,true);
			break;
		}
	}
}
