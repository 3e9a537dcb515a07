/*
 * Lists seat orders, where each list entry is a map holding an Order_seate under the key
 * "Order_seate". A row shows the movie name, the part of the show time before its first space, and
 * a payment status label chosen from the order's paystatus code.
 */
package com.garteno.kangou.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garteno.kangou.R;
import com.garteno.kangou.model.Order_seate;

import java.util.List;
import java.util.Map;

/**
 * 选座订单adapter
 */

public class KG__order_seat_list_adapter extends BaseAdapter {

    private Context mContext;
    private List<Map<String, Object>> list_data = null;

    public KG__order_seat_list_adapter(List<Map<String, Object>> list, Context c) {
        mContext = c;
        list_data = list;
        mContext.getResources();
    }

    @Override
    public int getCount() {
        return list_data != null && list_data.size() > 0 ? list_data.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int location, View convertView,
                        ViewGroup parent) {
        ViewHolder holder;
        // Only a new row is inflated; recycled rows reuse the ViewHolder held in the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.mine_orders_choose_seat_item, null);
            holder.mine_orders_seat_name = (TextView) convertView.findViewById(R.id.mine_orders_seat_name);
            holder.mine_orders_seat_time = (TextView) convertView.findViewById(R.id.mine_orders_seat_time);
            holder.mine_orders_seat_time_tv = (TextView) convertView.findViewById(R.id.mine_orders_seat_time_tv);
            holder.mine_orders_seat_prepaid = (TextView) convertView.findViewById(R.id.mine_orders_seat_prepaid);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Each map must hold an Order_seate under "Order_seate"; a missing entry leads to a null
        // pointer on the next line.
        Order_seate seate = (Order_seate) list_data.get(location).get("Order_seate");
        String paystatus = seate.getPaystatus();
        String paystr = "";
        // Splitting on a single space and keeping element 0 shows only the text before the first
        // space; with no space the whole string is shown.
        String[] dates = seate.getShow().split(" ");

        holder.mine_orders_seat_name.setText(seate.getMoviename());

        holder.mine_orders_seat_time.setText(dates[0]);
        // The codes map to these labels: 0 awaiting payment, 1 paid, 2 transaction complete, 3
        // ticket issue failed, 8 refunded. Any other code, or null, leaves paystr empty, so the
        // status view is cleared.
        if ("0".equals(paystatus)) {
            paystr = "待支付";
        } else if ("1".equals(paystatus)) {
            paystr = "已支付";
        } else if ("2".equals(paystatus)) {
            paystr = "交易完成";
        } else if ("3".equals(paystatus)) {
            paystr = "出票失败";
        } else if ("8".equals(paystatus)) {
            paystr = "已退款";
        }
        holder.mine_orders_seat_prepaid.setText(paystr);
        return convertView;
    }

    class ViewHolder {
        private TextView mine_orders_seat_name;
        private TextView mine_orders_seat_time;
        private TextView mine_orders_seat_time_tv;
        private TextView mine_orders_seat_prepaid;

    }
}
