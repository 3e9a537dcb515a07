/*
 * Lets a user top up their account balance. On every start, if the user's payment password flag is
 * false, a modal notice appears that either closes the page or opens the payment-code page.
 * Tapping pay reads the amount, requires it to lie in 1..1000 inclusive, and sends it with the
 * user's auth through KG_netTash_api to mHandler. A reply handled as message 40 opens the first
 * result's "reurl" in KG_Web_page, or shows a failure toast. The dialog field is created in
 * showRechargeFirstDialog and read again in onClick.
 */
package com.garteno.kangou.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garteno.kangou.R;
import com.garteno.kangou.net_util.KG_netTash_api;
import com.garteno.kangou.widget.MyDialog;

import java.util.List;
import java.util.Map;

public class KG_Recharge_account_page extends _BaseActivity implements View.OnClickListener{
	private Context mContext;
	private MyApplication mApp;
	private MyDialog dialog;
	
	private EditText recharge_account_money;
	@Override
	protected void initView() {
		getTitleTextView().setText("账户充值");
		inflateLaout(R.layout.recharge_account_activity);
		activityTaskManager.putActivity(KG_Recharge_account_page.class.getSimpleName(), this);
		
		mContext = this;
		mApp = (MyApplication) getApplication();
		initUI();
	}

	private void initUI() {
		LinearLayout recharge_account_pay = (LinearLayout) findViewById(R.id.recharge_account_pay);
		recharge_account_money = (EditText) findViewById(R.id.recharge_account_money);
		
		recharge_account_pay.setOnClickListener(this);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// onStart runs again whenever the page returns to the foreground, so the flag is
		// re-checked after the user comes back from the payment-code page, and a fresh dialog is
		// built if it is still false.
		boolean paypass = mApp.getUser_2().isPaypass();
		if (!paypass) {
			showRechargeFirstDialog();
		}
	}

	private void showRechargeFirstDialog() {
		// The activity itself is the listener for the dialog's two buttons, so their clicks arrive
		// in the same onClick as the pay button.
		dialog = new MyDialog(mContext,R.style.MyDialog);
		dialog.setContentView(R.layout.dialog_recharge_account_notice);
		dialog.setCanceledOnTouchOutside(false);//设置是否点击外面Dialog消失
		dialog.setCurrentActivity(this);
		ImageView recharge_account_notice_close = (ImageView) dialog.findViewById(R.id.recharge_account_notice_close);
		TextView recharge_account_notice_btn = (TextView) dialog.findViewById(R.id.recharge_account_notice_btn);
		
		recharge_account_notice_close.setOnClickListener(this);
		recharge_account_notice_btn.setOnClickListener(this);
		dialog.show();
	}

	@Override
	protected void handlerSwitch(Message msg) {
		super.handlerSwitch(msg);
		switch (msg.what) {
		// Only the first map of the reply list is read. An empty or null list counts as a failure
		// just like a non-success arg1.
		case 40:
			if (msg.arg1 == SUCCESS) {
				@SuppressWarnings("unchecked")
				List<Map<String, Object>> list = (List<Map<String, Object>>) msg.obj;
				if (list != null && list.size() > 0) {
					Map<String, Object> map = list.get(0);
					String reurl = getMapString(map, "reurl");
					Intent intent = new Intent(mContext, KG_Web_page.class);
					intent.putExtra("url", reurl);
					startActivity(intent);
				}else {
					showToast("充值失败");
				}
			}else {
				showToast("充值失败");
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Closing the notice leaves the page entirely, because the notice only appears when no
		// payment password is set.
		case R.id.recharge_account_notice_close:
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
				finish();
			}
			break;
		case R.id.recharge_account_notice_btn:
			// This branch dismisses without finishing, so onStart checks the flag again when the
			// user returns.
			startActivity(KG_Mine_set_payment_code_page.class);
			dialog.dismiss();
			break;
		case R.id.recharge_account_pay:
			String moneyStr = getTrimTextString(recharge_account_money);
			if (TextUtils.isEmpty(moneyStr)) {
				showToast("请输入充值金额");
				return;
			}
			// Example: "050" parses to 50, passes the range check and is sent as "50"; 0 and 1001
			// are both rejected.
			int money = Integer.valueOf(moneyStr);
			//限额1到1000
			if (money >= 1 && money <= 1000) {
				// The amount is sent in its re-formatted string form; the reply is posted to
				// mHandler.
				KG_netTash_api.Kg_uFill(mApp.getUser_auth(), String.valueOf(money), mContext, mHandler, true);
			}else {
				showToast("充值金额必须大于1小于1000");
			}
			break;
		default:
			break;
		}
	}

}
