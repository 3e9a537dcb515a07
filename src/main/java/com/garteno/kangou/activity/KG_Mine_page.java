/*
 * Shows the account screen: each time the page resumes it reads the user from the application
 * object and inflates either the logged-out layout, which has a register entry, or the logged-in
 * layout with name, phone, balance, card number and message and order counts. Network replies come
 * back through handlerSwitch keyed by msg.what: 25 for the two order-list requests, 16 for the
 * card balance query, and 17 for binding or unbinding a card. The bind dialog stores its mode in
 * the bind field, and case 17 reads that field to choose its messages. Logout clears the user,
 * auth and WebView cookies, then re-renders through checkUser.
 */
package com.garteno.kangou.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;

import com.garteno.kangou.R;
import com.garteno.kangou.model.User;
import com.garteno.kangou.net_util.KG_netTash_api;
import com.garteno.kangou.sqlite_util.Kg_DBUtil;
import com.garteno.kangou.tools.MyLog;
import com.garteno.kangou.tools.StringUtils;
import com.garteno.kangou.utils.KG_simple_setting;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;
import java.util.Map;

public class KG_Mine_page extends _BaseActivity implements View.OnClickListener {
	private Context mContext;
	private Activity mActivity;
	private MyApplication mapp;
	private String usered;
	/**
	 * Order counts from the seat and ticket replies are summed here; isOrdercout is set after the
	 * first reply so that the total is shown only after the second.
	 */
	private int ordercout = 0;
	private boolean isOrdercout = false;
	private KG_simple_setting set;
	private MyLog log = new MyLog(KG_Mine_page.class);
	public static final int resultCodeInt = 300;
	/**
	 * Used both as the request code for the login page and as the result code that
	 * onActivityResult expects back.
	 */
	private final int requestCodeInt = 300;
	private User user;
	private ImageView mine_avatar_iv;
	// 已登录
	private LinearLayout mine_order_ll;
	private LinearLayout mine_message_ll;
	private LinearLayout mine_information_item, mine_card_ll;
	private TextView mine_logout, mine_query, mine_order, mine_msg, mine_name,
			mine_phone, mine_card_no;
	private TextView mine_balance;
	private ImageView mine_card_arrow;
	private Dialog dialog;
	private TextView mine_binding;
	/**
	 * True when the open dialog binds a card and false when it unbinds one; the reply in case 17
	 * needs it because the reply alone does not say which was asked.
	 */
	private boolean bind;
	private LinearLayout mine_balance_ll;
	@Override
	protected void initView() {
		mContext = this;
		activityTaskManager.putActivity(KG_Mine_page.class.getSimpleName(),
				this);
		set = new KG_simple_setting(mContext);
	}

	@Override
	protected void onResume() {
		super.onResume();
		checkUser();
	}

	/**
	 * Fields filled by findview2 exist only in the logged-in branch, and initdate depends on them,
	 * so the two are always called together.
	 */
	private void checkUser() {
		mapp = (MyApplication) getApplication();
		user = mapp.getUser_2();
		if (user == null) {
			inflateLaout(R.layout.mine_unlogin_activity);
			findview();
		} else {
			inflateLaout(R.layout.mine_activity);
			findview2();
			initdate();
		}
	}

	private void findview() {
		mActivity = this;
		getTitleTextView().setText(getResouceText(R.string.user));
		// The left button is shown only when the page was opened with a non-empty "mark" extra,
		// that is, when it was reached from another screen.
		String markStr = getIntent().getStringExtra("mark");
		if (!TextUtils.isEmpty(markStr)) {
			getLeftBtn().setVisibility(View.VISIBLE);
		} else {
			getLeftBtn().setVisibility(View.INVISIBLE);
		}
		LinearLayout mine_unlogin_register = (LinearLayout) findViewById(R.id.mine_unlogin_register);
		mine_unlogin_register.setOnClickListener(this);
	}

	private void findview2() {
		mActivity = this;
		getTitleTextView().setText(getResouceText(R.string.user_loed));
		getLeftBtn().setVisibility(View.INVISIBLE);
		mine_name = (TextView) findViewById(R.id.mine_name);
		mine_phone = (TextView) findViewById(R.id.mine_phone);
		mine_balance_ll = (LinearLayout) findViewById(R.id.mine_balance_ll);
		mine_balance = (TextView) findViewById(R.id.mine_balance);
		mine_card_no = (TextView) findViewById(R.id.mine_card_no);
		mine_order = (TextView) findViewById(R.id.mine_order);
		mine_msg = (TextView) findViewById(R.id.mine_msg);
		mine_information_item = (LinearLayout) findViewById(R.id.mine_information_item);
		mine_logout = (TextView) findViewById(R.id.mine_logout);
		mine_avatar_iv = (ImageView) findViewById(R.id.mine_avatar_iv);
		mine_card_arrow = (ImageView) findViewById(R.id.mine_card_arrow);
		mine_binding = (TextView) findViewById(R.id.mine_binding);
		mine_query = (TextView) findViewById(R.id.mine_query);
		mine_card_ll = (LinearLayout) findViewById(R.id.mine_card_ll);
		mine_order_ll = (LinearLayout) findViewById(R.id.mine_order_ll);
		mine_message_ll = (LinearLayout) findViewById(R.id.mine_message_ll);
		mine_balance_ll.setOnClickListener(this);
		mine_binding.setOnClickListener(this);
		mine_query.setOnClickListener(this);
		mine_information_item.setOnClickListener(this);
		mine_logout.setOnClickListener(this);
		mine_order_ll.setOnClickListener(this);
		mine_message_ll.setOnClickListener(this);
	}

	private void initdate() {
		mine_name.setText(user.getUsername());// 用户名称
		// Blank and null mobile numbers both fall through to the not-bound text.
		if (!("".equals(user.getMobile()) || user.getMobile() == null)) {
			mine_phone.setText(user.getMobile());// 手机号
		} else {
			mine_phone.setText("未绑定手机");// 手机号
		}

		mine_balance.setText(user.getCredits() + "元");// 余额

		String cardnum = user.getCardnum();
		// With no card, the bind and query buttons show and the card row loses its click listener,
		// so the balance query in onClick can only run when a card number exists.
		if (StringUtils.isEmpty(cardnum)) {
			mine_binding.setVisibility(View.VISIBLE);
			mine_query.setVisibility(View.VISIBLE);
			mine_card_arrow.setVisibility(View.GONE);
			mine_card_ll.setOnClickListener(null);
			mine_card_no.setText("");
		} else {
			mine_binding.setVisibility(View.GONE);
			mine_query.setVisibility(View.GONE);
			mine_card_arrow.setVisibility(View.VISIBLE);
			mine_card_ll.setOnClickListener(this);
			mine_card_no.setText(user.getCardnum());// 影卡号
		}

		ImageLoader.getInstance().displayImage(user.getAvatar(), mine_avatar_iv);// 头像
		// The message count is the number of rows in the local database query; the cursor is
		// closed as soon as the count is read.
		Cursor cursor = Kg_DBUtil.queryMessage(mActivity);
		mine_msg.setText("(" + cursor.getCount() + ")");// 消息
		cursor.close();
		usered = mapp.getUser_auth();
		// Both requests reply with what 25, and that case sums them; initdate runs again after a
		// bind or unbind, which sends both requests again.
		KG_netTash_api.kg_getorder(usered, "seat", mContext, mHandler, false);
		KG_netTash_api.kg_getorder(usered, "ticket", mContext, mHandler, false);
	}

	@Override
	protected void handlerSwitch(Message msg) {
		switch (msg.what) {
		// Handles the balance query sent from the card row, using only the first map in the list.
		case 16://影卡查询
			List<Map<String, Object>> list;
			list = (List<Map<String, Object>>) msg.obj;
			 if (list != null && list.size() >= 1) {
			Map<String, Object> map = list.get(0);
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
			 // cardType must be a numeric string, because Integer.parseInt runs before the switch.
			 // The switch has only a default branch, so every card type opens the detail page with
			 // the number, count and end date.
			 int type = Integer.parseInt(cardType);
					switch (type) {
					default:
						Intent intent = new Intent(mActivity,KG_Mine_movie_card_detail_page.class);
						intent.putExtra("cardNum", cardNum);
						intent.putExtra("cardCount", cardCount);
						intent.putExtra("cardEnd", cardEnd);
						startActivity(intent);
						break;
					}
				}else{
				showToast("影卡查询错误");
			}
			break;
		case 25: // 订单列表（选座、电子券两次应答，先到的不一定是选座）
			list = (List<Map<String, Object>>) msg.obj;
			// A reply adds its count only when arg1 is SUCCESS and the list is non-empty; the
			// count is the size of "orderlist" if that key is present, otherwise the size of
			// "list".
			if (msg.arg1 == SUCCESS && list != null && list.size() > 0) {
				Map<String, Object> order = list.get(0);
				ordercout += ((List<?>) order.get(order.containsKey("orderlist") ? "orderlist" : "list")).size();
			}
			// The flag flips on every reply, including failed ones, so the count is shown after
			// any two replies. Example: seat returns 2 orders and ticket returns 3; the first
			// reply leaves ordercout at 2 and sets the flag, and the second shows "(5)" and resets
			// the count to 0 and the flag to false.
			if (!isOrdercout) {
				isOrdercout = true;
			} else {
				isOrdercout = false;
				mine_order.setText("(" + ordercout + ")");// 订单
				ordercout = 0;
			}
			
			
			break;

		case 17:
			list = (List<Map<String, Object>>) msg.obj;
			if (list != null && list.size() >= 1) {
				log.info("kg_cardbind list >>>" + list);
				Map<String, Object> map = list.get(0);
				String version = (String) map.get("version");
				String message = (String) map.get("message");

				String sign = (String) map.get("sign");
				// When data is true, the stored card number is updated (the reply's cardNo on
				// bind, blank on unbind) and initdate redraws the card row. The dialog is
				// dismissed only on success, so the user can retry after a failure.
				boolean data = (Boolean) map.get("data");
				if (data) {
					if (bind) {
						String cardNo = (String) map.get("cardNo");
						showToast("绑定成功");
						user.setCardnum(cardNo);
						initdate();
					} else {
						showToast("解绑成功");
						user.setCardnum("");
						initdate();
					}
					if (dialog != null && dialog.isShowing()) {
						dialog.dismiss();
					}
				} else {
					if (bind) {
						showToast("绑定失败");
					} else {
						showToast("解绑失败");
					}
				}
			} else {
				showToast("操作失败");
			}
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == requestCodeInt && resultCode == requestCodeInt) {
			if (data != null) {
				String markStr = data.getStringExtra("mark");
				if ("mdetail".equals(markStr) || "suggess".equals(markStr)
						|| "choose_seat".equals(markStr)
						|| "cinema_detail".equals(markStr)) {
					this.finish();
				}
			}
		}
	}

	/**
	 * Passes this page's "mark" extra on to the login page, so that page can report back where the
	 * flow started.
	 */
	public void login(View view) {
		String markStr = this.getIntent().getStringExtra("mark");
		Intent i = new Intent(this, KG_Login_page.class);
		if (!TextUtils.isEmpty(markStr)) {
			i.putExtra("mark", markStr);
		}
		this.startActivityForResult(i, requestCodeInt);
	}

	@Override
	public void onClick(View v) {
		Intent i;
		switch (v.getId()) {
		// The close icon of the bind dialog is routed here, because showBindDialog registers this
		// activity as its listener.
		case R.id.mine_bind_card_close:
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			break;
		case R.id.mine_information_item:
			i = new Intent(mActivity, KG_Mine_edit_information_page.class);
			startActivity(i);
			break;
		case R.id.mine_balance_ll:
			//  充值账户余额
			Intent intent = new Intent(mActivity,KG_Recharge_account_page.class);
			startActivity(intent);
			break;
		case R.id.mine_card_ll:// 查询卡余额
			KG_netTash_api.kg_mine_search_card_balance(user.getCardnum(),mContext, mHandler, true);
			break;
		case R.id.mine_query:// 查询影卡
			startActivity(KG_Mine_search_movie_card_page.class);
			break;
		case R.id.mine_binding:
			// Chooses bind mode when the user has no card number and unbind mode otherwise.
			if(StringUtils.isEmpty(user.getCardnum())){
				showBindDialog(true);
			}else{
				showBindDialog(false);
			}
			break;
		case R.id.mine_order_ll:
			// 订单
			Intent intent2 = new Intent(mActivity, KG_Mine_orders_page.class);
			startActivity(intent2);
			break;
		case R.id.mine_message_ll:// 消息
			Intent intent_msg = new Intent(mActivity, KG_Mine_message_page.class);
			startActivity(intent_msg);
			break;
		case R.id.mine_logout:
			set = new KG_simple_setting(mActivity);
			mapp.setUser(null);
			mapp.setUser_auth(null);
			// createInstance must come before CookieSyncManager.getInstance, which fails if no
			// instance exists. Clearing the cookies logs out web pages too, and checkUser then
			// re-reads the user and re-inflates the layout.
			CookieSyncManager.createInstance(mActivity);
			CookieManager.getInstance().removeAllCookie();
			CookieSyncManager.getInstance().sync();
			checkUser();
			break;
		case R.id.mine_unlogin_register:
			i = new Intent(this, KG_Register_page.class);
			startActivity(i);
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			String markStr = this.getIntent().getStringExtra("mark");
			if (!TextUtils.isEmpty(markStr)) {
				this.finish();
				return true;
			}
			if (can_exit_app) {
				set.clearLocation();
				ShareSDK.stopSDK(mActivity);
				// 清空首次启动的标志
				MyApplication.ishomefirst = true;
				set.kg_set_gcity(null);
				activityTaskManager.closeAllActivity();
				return super.onKeyDown(keyCode, event);
			} else {
				can_exit_app = true;
				mHandler.postDelayed(delay_close_app, 4 * 1000);
				Toast.makeText(KG_Mine_page.this, R.string.exit_app_hint,
						Toast.LENGTH_LONG).show();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	private boolean can_exit_app = false; // 可以销毁退出

	/**
	 * Posted 4 seconds after the first Back press, so a later press starts the exit prompt again.
	 */
	private Runnable delay_close_app = new Runnable() {
		public void run() {
			can_exit_app = false;
		}
	};

	/**
	 * Builds a new dialog on each call that cannot be dismissed by an outside touch. Unbind mode
	 * hides the card number field and sends the user's stored card number instead.
	 */
	private void showBindDialog(final boolean bind) {
		this.bind = bind;
		dialog = new Dialog(mContext, R.style.MyDialog);
		dialog.setContentView(R.layout.dialog_mine_bind_card);
		dialog.setCanceledOnTouchOutside(false);

		TextView mine_bind_card_title = (TextView) dialog
				.findViewById(R.id.mine_bind_card_title);// 标题
		ImageView mine_bind_card_close = (ImageView) dialog
				.findViewById(R.id.mine_bind_card_close);// 叉叉键
		final EditText mine_bind_card_no = (EditText) dialog
				.findViewById(R.id.mine_bind_card_no);// 卡号
		final EditText mine_bind_card_pwd = (EditText) dialog
				.findViewById(R.id.mine_bind_card_pwd);// 密码
		TextView mine_bind_card_btn = (TextView) dialog
				.findViewById(R.id.mine_bind_card_btn);// 绑定按钮
		if (bind) {
			mine_bind_card_title.setText("绑定");
			mine_bind_card_no.setVisibility(View.VISIBLE);
		} else {
			mine_bind_card_title.setText("解绑影卡密码");
			mine_bind_card_no.setVisibility(View.GONE);
		}
		mine_bind_card_close.setOnClickListener(this);
		mine_bind_card_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String pwd = getTrimTextString(mine_bind_card_pwd);
				String desUser = mapp.getUser_auth();
				if (bind) {
					String no = getTrimTextString(mine_bind_card_no);
					// Sends the request only after the fields pass the empty check; the reply goes
					// to case 17.
					if (StringUtils.isEmpty(no) || StringUtils.isEmpty(pwd)) {
						showToast("卡号或者密码不能为空");
					} else {
						KG_netTash_api.kg_mine_bind_card(desUser, no, pwd, true,
								mContext, mHandler, true);
					}
				} else {
					if (StringUtils.isEmpty(pwd)) {
						showToast("密码不能为空");
					} else {
						KG_netTash_api.kg_mine_bind_card(desUser,
								user.getCardnum(), pwd, false, mContext,
								mHandler, true);
					}
				}

			}
		});
		dialog.show();
	}
}
