/*
 * Shows account recharge records from a list of Order_web objects, one row each with the amount in
 * yuan, the date and a payment status label. Each getView call inflates a fresh row and binds it,
 * ignoring convertView, so no state carries over between rows.
 */
package com.garteno.kangou.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garteno.kangou.R;
import com.garteno.kangou.model.Order_web;

import java.util.List;

/**充值记录 显示适配器**/
public class Mine_order_account_recharge_adapter extends BaseAdapter {

	private LayoutInflater inflater;
	/**
	 * Rows are read from this list by position, so getItem(i) and the row at position i show the
	 * same order.
	 */
	private List<Order_web> list;
	
	
	
	public Mine_order_account_recharge_adapter(List<Order_web> list,
			Context mContext) {
		super();
		this.list = list;
		inflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Order_web getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = inflater.inflate(R.layout.mine_account_recharge_item, null);
		Order_web order = list.get(position);
		TextView  mine_account_recharge_price = (TextView) view.findViewById(R.id.account_recharge_price);
		TextView  mine_account_recharge_time = (TextView) view.findViewById(R.id.account_recharge_time);
		TextView  account_recharge_status = (TextView) view.findViewById(R.id.account_recharge_status);
		
		// A fill price of 50 is shown as "50元".
		mine_account_recharge_price.setText(order.getFillprice()+"元");
		mine_account_recharge_time.setText(order.getDateline());
		
		String paystatus = "" ;
		// Maps the status code to a label: 0 pending payment, 1 paid, 2 completed and 8 refunded.
		// Any other code, such as 3, leaves the label empty.
		switch (order.getPaystatus()) {
		case 0:paystatus = "待支付" ;break;
		case 1:paystatus = "已支付" ;break;
		case 2:paystatus = "交易完成" ;break;
		case 8:paystatus = "已退款" ;break;
		}
		account_recharge_status.setText(paystatus);
		
		return view;
	}

}
