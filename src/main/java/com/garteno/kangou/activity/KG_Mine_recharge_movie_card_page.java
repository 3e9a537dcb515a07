/*
 * Sends a movie-card top-up request and then opens the returned payment page. The card number
 * field is prefilled from the "cardNum" intent extra. The button checks that both card number and
 * points are non-empty, then sends them with the user's auth. The reply arrives as what 18, and a
 * result of "0" opens KG_Web_page with the reply's reurl. Two other rows open the tariff page and
 * the notice page.
 */
package com.garteno.kangou.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garteno.kangou.R;
import com.garteno.kangou.net_util.KG_netTash_api;
import com.garteno.kangou.tools.MyLog;
import com.garteno.kangou.tools.StringUtils;

import java.util.List;
import java.util.Map;

public class KG_Mine_recharge_movie_card_page extends _BaseActivity implements
		View.OnClickListener {
	private EditText recharge_movie_card_no, recharge_movie_card_point;
	private String cardNum;
	private MyLog log = new MyLog(KG_Mine_recharge_movie_card_page.class);
	private Context mContext;
	private MyApplication myApp;

	@Override
	protected void initView() {
		myApp = (MyApplication) this.getApplication();
		mContext = this;
		getTitleTextView().setText("电影卡充值");
		inflateLaout(R.layout.recharge_movie_card);
		activityTaskManager.putActivity(
				KG_Mine_recharge_movie_card_page.class.getSimpleName(), this);
		cardNum = "";
		cardNum = getIntent().getStringExtra("cardNum");
		findView();
	}

	private void findView() {
		recharge_movie_card_no = (EditText) findViewById(R.id.recharge_movie_card_no);
		recharge_movie_card_no.setText(cardNum);
		recharge_movie_card_point = (EditText) findViewById(R.id.recharge_movie_card_point);
		TextView recharge_movie_card_btn = (TextView) findViewById(R.id.recharge_movie_card_btn);
		LinearLayout recharge_movie_card_standard = (LinearLayout) findViewById(R.id.recharge_movie_card_standard);
		LinearLayout recharge_movie_card_notice = (LinearLayout) findViewById(R.id.recharge_movie_card_notice);
		recharge_movie_card_btn.setOnClickListener(this);
		recharge_movie_card_standard.setOnClickListener(this);
		recharge_movie_card_notice.setOnClickListener(this);
	}

	@Override
	protected void handlerSwitch(Message msg) {
		// The base class handles the message first; only case 18 is processed here.
		super.handlerSwitch(msg);
		switch (msg.what) {
		case 18: {
			List<Map<String, Object>> list = (List<Map<String, Object>>) msg.obj;
			if (list != null && list.size() >= 1) {
				log.info("kg_cardfill list >>>" + list);
				// Only the first map in the reply list is read; a null or empty list shows a
				// generic failure toast.
				Map<String, Object> map = list.get(0);
				String version = (String) map.get("version");
				String message = (String) map.get("message");
				String sign = (String) map.get("sign");
				String result = (String) map.get("result");
				String id = (String) map.get("id");
				String reurl = (String) map.get("reurl");
			// TextUtils.equals tolerates a null result, so a reply without "result" shows the
			// server's message instead of opening the web page.
			if(TextUtils.equals("0", result)){
				Intent intent = new Intent(mContext, KG_Web_page.class);
				intent.putExtra("url", reurl);
				startActivity(intent);
			}else{
				showToast(message);
			}
			} else {
				showToast("操作失败");
			}
			break;
		}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.recharge_movie_card_btn:
			String cardNo = getTrimTextString(recharge_movie_card_no);
			String points = getTrimTextString(recharge_movie_card_point);
			// Both values are trimmed before the check, so input made only of spaces counts as
			// empty and no request is sent.
			if (StringUtils.isEmpty(cardNo) || StringUtils.isEmpty(points)) {
				showToast("卡号或者点数不能为空");
			} else {
				KG_netTash_api.kg_mine_card_recharge(cardNo, points, myApp.getUser_auth(),mContext,mHandler,true);
			}
			break;
		case R.id.recharge_movie_card_standard:
			Intent intent = new Intent(this, KG_Tariff_standard_page.class);
			startActivity(intent);
			break;
		case R.id.recharge_movie_card_notice:
			Intent intent2 = new Intent(this, Recharge_movie_card_notice.class);
			startActivity(intent2);
			break;

		default:
			break;
		}

	}
}
