/*
 * Lists online seat-selection orders. It requests orders of type "seat" at start and again after a
 * detail page returns result 222 with "Refresh" not false. Each successful reply under code 25
 * replaces orderlist with the "orderlist" entry of the first map and builds a new adapter over it.
 * Each row map holds an Order_seate under "Order_seate", which a tap passes to the movie seat
 * detail page using request code 222.
 */
package com.garteno.kangou.activity;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.garteno.kangou.R;
import com.garteno.kangou.adapter.KG__order_seat_list_adapter;
import com.garteno.kangou.model.Order_seate;
import com.garteno.kangou.net_util.KG_netTash_api;

import java.util.List;
import java.util.Map;

public class KG_Mine_orders_choose_seat_page extends _BaseActivity {

	private ListView mine_orders_seat_lv;
	private MyApplication mapp;
	private KG__order_seat_list_adapter adapter;
	private List<Map<String, Object>> orderlist;
	/**
	 * The order type sent to kg_getorder for both the first load and each refresh.
	 */
	private String type = "seat";

	@Override
	protected void initView() {
		inflateLaout(R.layout.mine_orders_choose_seat_activity);
		activityTaskManager.putActivity(KG_Mine_orders_choose_seat_page.class.getSimpleName(), this);
		getTitleTextView().setText("在线选座订单");
		findview();
		initdata();
	}

	private void findview() {
		mine_orders_seat_lv = (ListView) findViewById(R.id.mine_orders_seat_lv);
	}

	private void initdata() {
		mapp = (MyApplication) getApplication();
		String desuser = mapp.getUser_auth();
		KG_netTash_api.kg_getorder(desuser, type, mActivity, mHandler, true);
		// Rows appear only after handlerSwitch has set orderlist and an adapter over it, so taps
		// always read that list.
		mine_orders_seat_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The cast relies on each row map holding an Order_seate under this key.
				Order_seate seate = (Order_seate) orderlist.get(position).get("Order_seate");
				Intent i = new Intent(mActivity, KG_Mine_seat_detail_movie_page.class);
				i.putExtra("Order_seate", seate);
				startActivityForResult(i, 222);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == 222 && resultCode == 222) {
			if (data != null) {
				boolean isRefresh = data.getBooleanExtra("Refresh", true);
				if (isRefresh) {
					// Empties the list the current adapter wraps, so the view is blank until the
					// reply builds a new adapter.
					orderlist.clear();
					adapter.notifyDataSetChanged();
					String desuser = mapp.getUser_auth();
					KG_netTash_api.kg_getorder(desuser, type, mActivity, mHandler, true);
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
				if (list == null || list.size() == 0) {
					showToast("暂无订单数据");
					return;
				}
				// Each successful reply swaps in a new list and a new adapter instead of notifying
				// the old one.
				orderlist = (List<Map<String, Object>>) list.get(0).get("orderlist");
				adapter = new KG__order_seat_list_adapter(orderlist, mActivity);
				mine_orders_seat_lv.setAdapter(adapter);
			} else {

				showToast("暂无订单数据");
			}
		}
	}
}
