/*
 * Lists e-ticket orders. On start it requests orders of type "ticket" and binds an adapter over a
 * list this page owns. That list is refilled when handlerSwitch gets code 25 with SUCCESS, from
 * the "list" entry of the first reply map. Tapping an order opens the cinema seat detail page with
 * the Order_ticket under "bean", using request code 200. A return with result code 200 and
 * "Refresh" not false clears the list and sends the request again.
 */
package com.garteno.kangou.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.garteno.kangou.R;
import com.garteno.kangou.adapter.Mine_order_e_ticket_adapter;
import com.garteno.kangou.model.Order_ticket;
import com.garteno.kangou.net_util.KG_netTash_api;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class KG_Mine_order_e_ticket_page extends _BaseActivity implements AdapterView.OnItemClickListener {

	private Mine_order_e_ticket_adapter adapter;

	private List<Order_ticket> list;

	private MyApplication mApp;

	private Context mContext;

	@Override
	protected void initView() {
		inflateLaout(R.layout.mine_order_e_ticket_activity);
		activityTaskManager.putActivity(KG_Mine_order_e_ticket_page.class.getSimpleName(), this);
		mContext = this;
		mApp = (MyApplication) getApplication();
		getTitleTextView().setText("电子券订单");
		// initUI runs right after the request and creates the list and adapter that handlerSwitch
		// fills, so both exist before the reply is handled.
		requestNet();
		initUI();
	}

	private void requestNet() {
		String desuser = mApp.getUser_auth();
		KG_netTash_api.kg_getorder(desuser, "ticket", mContext, mHandler, true);
	}

	private void initUI() {
		list = new ArrayList<>();

		adapter = new Mine_order_e_ticket_adapter(list, mContext);
		ListView mine_order_e_lv = (ListView) findViewById(R.id.mine_order_e_lv);
		mine_order_e_lv.setAdapter(adapter);
		mine_order_e_lv.setOnItemClickListener(this);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == 200 && resultCode == 200) {
			if (data != null) {
				// The default is true, so a result Intent without "Refresh" still triggers a
				// reload.
				boolean isRefresh = data.getBooleanExtra("Refresh", true);
				if (isRefresh) {
					// The old orders are cleared and the view notified before the request is sent
					// again, so stale rows are not shown while waiting.
					list.clear();
					adapter.notifyDataSetChanged();
					requestNet();
				}
			}
		}

	}

	@Override
	protected void handlerSwitch(Message msg) {
		super.handlerSwitch(msg);

		if (msg.what == 25) {
			if (msg.arg1 == SUCCESS) {
				List<Map<String, Object>> list = (List<Map<String, Object>>) msg.obj;
				// An empty reply only shows a toast and leaves the current rows in place.
				if (list == null || list.size() == 0) {
					showToast("暂无订单");
					return;
				}
				Map<String, Object> map = list.get(0);
				String version = getMapString(map, "version");
				String message = getMapString(map, "message");
				String sign = getMapString(map, "sign");
				// Replaces the contents of the shared list rather than appending to them; the
				// adapter wraps this same list, so one notify updates the view.
				this.list.clear();
				// The first map must hold a non-null list under "list", because addAll is called
				// on it directly.
				List<Order_ticket> ticketList = (List<Order_ticket>) map.get("list");
				this.list.addAll(ticketList);
				adapter.notifyDataSetChanged();
			} else {

				showToast("暂无订单");
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// The position indexes the same list the adapter shows, so row and order match.
		Order_ticket order_ticket = list.get(position);
		Intent intent = new Intent(mContext, KG_Mine_seat_detail_cinema_page.class);
		intent.putExtra("bean", order_ticket);
		startActivityForResult(intent, 200);
	}

}
