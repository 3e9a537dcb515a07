/*
 * Shows a movie card's number, points and validity, taken from Intent extras, and offers four
 * actions: unbind, recharge this card, search another card and recharge another card. Unbinding
 * opens a confirmation dialog whose confirm button calls kg_mine_unbind_card. The reply comes back
 * through mHandler into handlerSwitch, which reads the first map of the returned list. The bind
 * field, set when a dialog opens, decides whether that reply is treated as a bind or an unbind. On
 * success the dialog is dismissed and the card number stored on mApp.getUser_2() is updated, and
 * unbinding also finishes this page.
 */
package com.garteno.kangou.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.garteno.kangou.R;
import com.garteno.kangou.net_util.KG_netTash_api;
import com.garteno.kangou.tools.StringUtils;

import java.util.List;
import java.util.Map;

public class KG_Mine_movie_card_detail_page extends _BaseActivity implements View.OnClickListener {
	private TextView detail_card_no;
	private TextView detail_card_points;
	private TextView detail_card_validity;
	private TextView detail_card_unbind_btn;
	private TextView detail_card_charge_btn;
	private TextView detail_card_search_other_btn;
	private TextView detail_card_charge_other_btn;
	private String cardNum;
	private String cardCount;
	private String cardEnd;
	/**
	 * Set by whichever dialog was opened last; handlerSwitch reads it to tell a bind reply from an
	 * unbind reply.
	 */
	private boolean bind;
	/**
	 * The most recently built dialog, overwritten on each open; the close and cancel clicks and a
	 * successful reply all dismiss it.
	 */
	private Dialog dialog;
	private Context mContext;

	@Override
	protected void initView() {
		mContext = this;
		getTitleTextView().setText("看购影卡");
		inflateLaout(R.layout.movie_card_detail_activity);
		activityTaskManager.putActivity(KG_Mine_movie_card_detail_page.class.getSimpleName(), this);
		cardNum = getIntent().getStringExtra("cardNum");
		cardCount = getIntent().getStringExtra("cardCount");
		cardEnd = getIntent().getStringExtra("cardEnd");

		findView();
	}

	private void findView() {
		detail_card_no = (TextView) findViewById(R.id.detail_card_no);
		detail_card_points = (TextView) findViewById(R.id.detail_card_points);
		detail_card_validity = (TextView) findViewById(R.id.detail_card_validity);
		detail_card_no.setText(cardNum);
		detail_card_points.setText(cardCount);
		detail_card_validity.setText(cardEnd);

		detail_card_unbind_btn = (TextView) findViewById(R.id.detail_card_unbind_btn);
		detail_card_charge_btn = (TextView) findViewById(R.id.detail_card_charge_btn);
		detail_card_search_other_btn = (TextView) findViewById(R.id.detail_card_search_other_btn);
		detail_card_charge_other_btn = (TextView) findViewById(R.id.detail_card_charge_other_btn);

		detail_card_unbind_btn.setOnClickListener(this);
		detail_card_charge_btn.setOnClickListener(this);
		detail_card_search_other_btn.setOnClickListener(this);
		detail_card_charge_other_btn.setOnClickListener(this);

	}

	@Override
	protected void handlerSwitch(Message msg) {
		super.handlerSwitch(msg);

		switch (msg.what) {
		// Both codes share one path; the operation is told apart by the bind field, not by the
		// code.
		case 17:
		case 42:
			List<Map<String, Object>> list = (List<Map<String, Object>>) msg.obj;

			// A null or empty reply shows a failure toast and leaves the dialog open so the user
			// can retry.
			if (list == null || list.size() < 1) {
				showToast("操作失败");
				return;
			}
			Map<String, Object> map = list.get(0);

			String version = (String) map.get("version");
			String message = (String) map.get("message");
			String sign = (String) map.get("sign");
			// The first map must hold a Boolean under "data", because it is unboxed directly.
			boolean data = (Boolean) map.get("data");
			if (data) {
				if (dialog != null) {
					if (dialog.isShowing()) {
						dialog.dismiss();
					}
				}
				// A successful bind stores the reply's "cardNo" on the user. A successful unbind
				// blanks the stored number to "" and closes this page.
				if (bind) {
					String cardNo = (String) map.get("cardNo");
					showToast("绑定成功");
					mApp.getUser_2().setCardnum(cardNo);
				} else {
					showToast("解绑成功");
					mApp.getUser_2().setCardnum("");
					mActivity.finish();
				}
			} else {
				if (bind) {
					showToast("绑定失败");
				} else {
					showToast("解绑失败");
				}
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 绑定，解绑dialog
	 */
	private void showBindDialog(boolean bind) {
		// The mode is recorded before any request goes out so handlerSwitch can interpret the
		// reply later; each call builds a fresh Dialog.
		this.bind = bind;
		dialog = new Dialog(mContext, R.style.MyDialog);
		dialog.setContentView(R.layout.dialog_mine_bind_card);
		dialog.setCanceledOnTouchOutside(false);

		TextView mine_bind_card_title = (TextView) dialog.findViewById(R.id.mine_bind_card_title);
		ImageView mine_bind_card_close = (ImageView) dialog.findViewById(R.id.mine_bind_card_close);
		final EditText mine_bind_card_no = (EditText) dialog.findViewById(R.id.mine_bind_card_no);
		final EditText mine_bind_card_pwd = (EditText) dialog.findViewById(R.id.mine_bind_card_pwd);
		TextView mine_bind_card_btn = (TextView) dialog.findViewById(R.id.mine_bind_card_btn);

		// Bind mode shows the card-number field. Unbind mode hides it and instead uses the number
		// already stored on the user.
		if (bind) {
			mine_bind_card_title.setText("绑定");
			mine_bind_card_no.setVisibility(View.VISIBLE);
		} else {
			mine_bind_card_title.setText("解绑影卡密码");
			mine_bind_card_no.setVisibility(View.GONE);
		}

		// The close icon goes to the activity's onClick, which only dismisses the dialog.
		mine_bind_card_close.setOnClickListener(this);

		mine_bind_card_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String pwd = getTrimTextString(mine_bind_card_pwd);
				String desUser = mApp.getUser_auth();
				if (bind) {
					String no = getTrimTextString(mine_bind_card_no);
					// Both fields must be non-empty, or a toast is shown and no request is sent.
					if (StringUtils.isEmpty(no) || StringUtils.isEmpty(pwd)) {
						showToast("卡号或者密码不能为空");
						return;
					}
					// Passes true here and false in the unbind branch, matching the bind field set
					// when the dialog opened.
					KG_netTash_api.kg_mine_bind_card(desUser, no, pwd, true, mContext, mHandler, true);
				} else {
					if (StringUtils.isEmpty(pwd)) {
						showToast("密码不能为空");
						return;
					}
					String cardNum = mApp.getUser_2().getCardnum();
					KG_netTash_api.kg_mine_bind_card(desUser, cardNum, pwd, false, mContext, mHandler, true);
				}
			}
		});

		dialog.show();
	}

	/**
	 * 解绑影卡dialog
	 */
	private void showUnbindDialog(boolean bind) {
		// Uses the same mode recording as the bind dialog; opened from the unbind button with
		// false.
		this.bind = bind;
		dialog = new Dialog(mContext, R.style.MyDialog);
		dialog.setContentView(R.layout.dialog_mine_unbind_card);
		dialog.setCanceledOnTouchOutside(false);

		ImageView mine_bind_card_close = (ImageView) dialog.findViewById(R.id.mine_bind_card_close);
		TextView mine_bind_card_btn = (TextView) dialog.findViewById(R.id.mine_bind_card_btn);
		TextView mine_bind_card_cancel = (TextView) dialog.findViewById(R.id.mine_bind_card_cancel);

		mine_bind_card_close.setOnClickListener(this);
		mine_bind_card_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only the user's auth value is sent; this dialog asks for no password.
				String desUser = mApp.getUser_auth();
				KG_netTash_api.kg_mine_unbind_card(desUser, false, mContext, mHandler, true);
			}
		});

		// Cancel and close share the activity's onClick and do nothing except dismiss.
		mine_bind_card_cancel.setOnClickListener(this);
		dialog.show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Dismissing leaves bind unchanged, so a reply that is still pending is interpreted in the
		// mode the dialog was opened with.
		case R.id.mine_bind_card_close:
			if (dialog != null) {
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
			}
			break;
		case R.id.mine_bind_card_cancel:
			if (dialog != null) {
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
			}
			break;
		case R.id.detail_card_unbind_btn:
			showUnbindDialog(false);
			break;
		case R.id.detail_card_charge_btn:

			// Recharging this card passes its number as "cardNum"; the "charge other" button below
			// opens the same page without that extra.
			Intent intent = new Intent(mActivity, KG_Mine_recharge_movie_card_page.class);
			intent.putExtra("cardNum", cardNum);
			startActivity(intent);
			break;
		case R.id.detail_card_search_other_btn:

			startActivity(KG_Mine_search_movie_card_page.class);
			break;

		case R.id.detail_card_charge_other_btn:

			startActivity(KG_Mine_recharge_movie_card_page.class);

			break;

		default:
			break;
		}
	}

}
