/*
 * Fills one list row per film showtime from a list of maps keyed by strings such as "starttime",
 * "hallName" and "pri_section". getView reuses a recycled row when the list view offers one,
 * reading its ViewHolder back from the row's tag. Otherwise it inflates the row layout and looks
 * up its eight text views once. Each call then writes every field and the second hall line's
 * visibility, so nothing from the row's previous position stays on screen.
 */
package com.garteno.kangou.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garteno.kangou.R;

import java.util.List;
import java.util.Map;

/**
 * 电影院场次
 *
 */
public class KG_cinema_show_list_adapter extends BaseAdapter {
    /**
     * The caller's list is kept by reference, so getCount and getView always read its current
     * contents.
     */
    private List<Map<String, Object>> movielist;
    private LayoutInflater mInflater;
    private Context mContext;

    public KG_cinema_show_list_adapter(Context c, List<Map<String, Object>> l) {
        movielist = l;
        mContext = c;
        mInflater = LayoutInflater.from(mContext);
        mContext.getResources();
    }

    @Override
    public int getCount() {
        return movielist.size();
    }

    @Override
    public Object getItem(int arg0) {
        // Both getItem and getItemId return the position itself, not the row's map.
        return arg0;
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup arg2) {
        final ViewHolder holder;
        // A null convertView means no row is free for reuse, so a new row is built and its views
        // are found once.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.cinema_detail_lv_item, null);

            holder.cinema_detail_item_time = (TextView) convertView.findViewById(R.id.cinema_detail_item_time);
            holder.cinema_detail_item_end = (TextView) convertView.findViewById(R.id.cinema_detail_item_end);
            holder.cinema_detail_item_language = (TextView) convertView.findViewById(R.id.cinema_detail_item_language);
            holder.cinema_detail_item_type = (TextView) convertView.findViewById(R.id.cinema_detail_item_type);
            holder.cinema_detail_item_addr = (TextView) convertView.findViewById(R.id.cinema_detail_item_addr);
            holder.cinema_detail_item_addr2 = (TextView) convertView.findViewById(R.id.cinema_detail_item_addr2);
            holder.cinema_detail_price_normal = (TextView) convertView.findViewById(R.id.cinema_detail_price_normal);
            holder.cinema_detail_price_section = (TextView) convertView.findViewById(R.id.cinema_detail_price_section);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Prefixing "" turns a missing key's null into the text "null" instead of passing null to
        // setText.
        holder.cinema_detail_item_time.setText("" + movielist.get(position).get("starttime"));
        holder.cinema_detail_item_end.setText(movielist.get(position).get("endtime") + "结束");
        holder.cinema_detail_item_language.setText("" + movielist.get(position).get("language"));
        holder.cinema_detail_item_type.setText("" + movielist.get(position).get("showversion"));
        String hallName = "" + movielist.get(position).get("hallName");
        // A hall name with a bracket is split over two views: "3号厅(IMAX)" splits into ["3号厅",
        // "IMAX)"], so the first view shows "3号厅" and the second shows "(IMAX)" once the bracket
        // removed by split is added back.
        if(hallName.contains("(")){
        	try{
        		String hallNames[] = hallName.split("\\(");
        		holder.cinema_detail_item_addr.setText(hallNames[0]);
        		holder.cinema_detail_item_addr2.setVisibility(View.VISIBLE);
        		holder.cinema_detail_item_addr2.setText("(" + hallNames[1]);
        	}catch(Exception e){
        		holder.cinema_detail_item_addr2.setVisibility(View.GONE);
        		holder.cinema_detail_item_addr.setText(hallName);
        		e.printStackTrace();
        	}
        }else{
        	// GONE must be set here because a recycled row may still have this view VISIBLE from a
        	// bracketed hall name.
        	holder.cinema_detail_item_addr2.setVisibility(View.GONE);
    		holder.cinema_detail_item_addr.setText(hallName);
        }
        holder.cinema_detail_price_normal.setText(movielist.get(position).get("pri_normal") + "元");
        holder.cinema_detail_price_section.setText(movielist.get(position).get("pri_section") + "元");
        // getPaint returns the view's own paint, so the colour and the strike-through change how
        // this price view itself is drawn. setFlags replaces the paint's earlier flags with the
        // strike-through flag.
        TextPaint paint = holder.cinema_detail_price_section.getPaint();
        paint.setColor(mContext.getResources().getColor(R.color.kg_red));// 定义删除线的颜色修改
        paint.setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        // For a new row this is the first time the holder is attached, which lets the next reuse
        // of the row find it through getTag.
        convertView.setTag(holder);


        return convertView;
    }

    /**
     * Caches a row's views so that rebinding a recycled row needs no findViewById calls.
     */
    static class ViewHolder {
        // 开始时间
        TextView cinema_detail_item_time;
        // 结束时间
        TextView cinema_detail_item_end;
        // 语言
        TextView cinema_detail_item_language;
        // 视频格式
        TextView cinema_detail_item_type;
        // 放映厅
        TextView cinema_detail_item_addr;
        // 放映厅(补充)
        TextView cinema_detail_item_addr2;
        // 正常价格
        TextView cinema_detail_price_normal;
        // 划线价格
        TextView cinema_detail_price_section;
    }
}
