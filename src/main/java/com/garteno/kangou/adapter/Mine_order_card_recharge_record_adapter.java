/*
 * Shows card recharge records from a list of Order_cardFill objects, one row each with card
 * number, date, total price in yuan and points added. Each getView call inflates a fresh row and
 * fills its four text views, ignoring convertView, so rows never share state.
 */
package com.garteno.kangou.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garteno.kangou.R;
import com.garteno.kangou.model.Order_cardFill;

import java.util.List;

/**充值记录 显示适配器**/
public class Mine_order_card_recharge_record_adapter extends BaseAdapter {

	private LayoutInflater inflater;
	/**
	 * getItem and getView read this list by position, so both give the same record for a given
	 * index.
	 */
	private List<Order_cardFill> list;
	
	
	
	public Mine_order_card_recharge_record_adapter(List<Order_cardFill> list,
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
	public Order_cardFill getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = inflater.inflate(R.layout.mine_card_recharge_record_item, null);
		Order_cardFill order = list.get(position);
		TextView  mine_card_record_id = (TextView) view.findViewById(R.id.mine_card_record_id);
		TextView  mine_card_record_date = (TextView) view.findViewById(R.id.mine_card_record_date);
		TextView  mine_card_record_price = (TextView) view.findViewById(R.id.mine_card_record_price);
		TextView  mine_card_record_points = (TextView) view.findViewById(R.id.mine_card_record_points);
		
		// The card number is passed to setText as is.
		mine_card_record_id.setText(order.getCardnum());
		mine_card_record_date.setText(order.getDateline());
		// A total price of 100 shows as "100元".
		mine_card_record_price.setText(order.getTotalprice()+"元");
		// A fill count of 20 shows as "20点", the number of points added.
		mine_card_record_points.setText(order.getFillcount()+"点");
		
		return view;
	}

}
