/*
 * Shows mixed search results, each a map whose "type" is "movie" or "cinema", and picks a layout
 * for each row. Movie rows show picture, title, dateline and content. Cinema rows show title and
 * address and toggle the seat and ticket icons from the isseat and ticket flags. A new view is
 * inflated on every call, so the two layouts never receive each other's recycled views.
 */
package com.garteno.kangou.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garteno.kangou.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;
import java.util.Map;

public class KG__search_list_adapter extends BaseAdapter {

	private Context mContext;
	private List<Map<String, Object>> list_data = null;

	public KG__search_list_adapter(List<Map<String, Object>> list, Context c) {
		mContext = c;
		list_data = list;
		mContext.getResources();
	}

	@Override
	public int getCount() {
		// The list must be non-null; its size is the row count.
		return list_data.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the result map.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int location, View convertView, ViewGroup parent) {
		String type = (String) list_data.get(location).get("type");
		// A type other than movie or cinema skips both branches, and convertView is returned as
		// received.
		if ("movie".equals(type)) {
			convertView = View.inflate(mContext, R.layout.search_movie_soon_item, null);
			ImageView img = (ImageView) convertView.findViewById(R.id.search_movie_soon_img);
			TextView title = (TextView) convertView.findViewById(R.id.search_movie_soon_name);
			TextView time = (TextView) convertView.findViewById(R.id.search_movie_soon_time);
			TextView describe = (TextView) convertView.findViewById(R.id.search_movie_soon_introduce);
			// Appending "" hands a missing pic to the loader as the string "null".
			ImageLoader.getInstance().displayImage(list_data.get(location).get("pic") + "", img);
			title.setText(list_data.get(location).get("title") + "");
			time.setText(list_data.get(location).get("dateline") + "");
			describe.setText(list_data.get(location).get("content") + "");

		} else if("cinema".equals(type)) {
			convertView = View.inflate(mContext, R.layout.search_cinema_item, null);
			TextView name = (TextView) convertView.findViewById(R.id.cinema_detail2_name);
			TextView addr = (TextView) convertView.findViewById(R.id.cinema_detail2_addr);
			ImageView chair = (ImageView) convertView.findViewById(R.id.cinema_detail2_chair);
			ImageView ticket = (ImageView) convertView.findViewById(R.id.cinema_detail2_ticket);

			name.setText(list_data.get(location).get("title") + "");
			addr.setText(list_data.get(location).get("address") + "");
			// isseat and ticket must be stored as Integer: another type throws ClassCastException,
			// and a missing value throws NullPointerException when it is unboxed.
			int isseatInt = (Integer) list_data.get(location).get("isseat");
			int ticketInt = (Integer) list_data.get(location).get("ticket");

			// Zero hides the icon and any other value shows it; both cases are set explicitly.
			if (isseatInt == 0) {
				chair.setVisibility(View.GONE);
			}else{
				chair.setVisibility(View.VISIBLE);
			}
			if (ticketInt == 0) {
				ticket.setVisibility(View.GONE);
			}else{
				ticket.setVisibility(View.VISIBLE);
			}
		}
		return convertView;
	}

}
