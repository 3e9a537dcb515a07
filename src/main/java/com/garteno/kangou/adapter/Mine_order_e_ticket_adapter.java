/*
 * Shows electronic ticket orders from a list of Order_ticket objects. Each row shows the cinema,
 * the ticket count, the date, a payment status label and a badge for the film version. getView
 * inflates a new row on every call and ignores convertView, so a hidden badge or a label from one
 * row never carries over to another.
 */
package com.garteno.kangou.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garteno.kangou.R;
import com.garteno.kangou.model.Order_ticket;

import java.util.List;

/**电子票订单 显示适配器**/
public class Mine_order_e_ticket_adapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<Order_ticket> list;
	private Context mContext;
	
	
	public Mine_order_e_ticket_adapter(List<Order_ticket> list,
			Context mContext) {
		super();
		this.list = list;
		this.mContext = mContext;
		inflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Order_ticket getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = inflater.inflate(R.layout.mine_order_e_ticket_item, null);
		Order_ticket  order = list.get(position);
		TextView  order_e_ticket_title = (TextView) view.findViewById(R.id.order_e_ticket_title);
		TextView  order_e_ticket_num = (TextView) view.findViewById(R.id.order_e_ticket_num);
		TextView  order_e_ticket_time = (TextView) view.findViewById(R.id.order_e_ticket_time);
		TextView  order_e_ticket_status = (TextView) view.findViewById(R.id.order_e_ticket_status);
		ImageView  order_e_ticket_type = (ImageView) view.findViewById(R.id.order_e_ticket_type);
		
		order_e_ticket_title.setText(order.getCinema());
		// An order of 2 tickets shows as "2张".
		order_e_ticket_num.setText(order.getCount()+"张");
		order_e_ticket_time.setText(order.getDateline());
		
		String paystatus = "" ;
		// The status codes match the recharge adapters: 0 pending payment, 1 paid, 2 completed and
		// 8 refunded. Any other code leaves the label empty.
		switch (order.getPaystatus()) {
		case 0:paystatus = "待支付" ;break;
		case 1:paystatus = "已支付" ;break;
		case 2:paystatus = "交易完成" ;break;
		case 8:paystatus = "已退款" ;break;
		}
		order_e_ticket_status.setText(paystatus);
		
		// The constant comes first in each comparison, so a null version is safe and falls to the
		// else branch. Case is ignored, so "3d" also gets the 3D badge.
		if ("3D".equalsIgnoreCase(order.getVersion())) {
			order_e_ticket_type.setBackgroundResource(R.drawable.search_soon_3d);
		} else if ("2D".equalsIgnoreCase(order.getVersion())){
			order_e_ticket_type.setBackgroundResource(R.drawable.mine_order_e_ticket_2d);
		}else {
			// INVISIBLE keeps the badge's space in the layout, unlike GONE, so the row's other
			// views stay in place.
			order_e_ticket_type.setVisibility(View.INVISIBLE);
		}
		return view;
	}

}
