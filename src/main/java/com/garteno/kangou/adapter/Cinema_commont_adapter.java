/*
 * Binds a list of comment maps (keys username, time, message, good, id) to recycled
 * cinema_detail2_lv_item rows and renders each message as HTML. Tapping a row's comment_drop_ll
 * area sends a "good" request for that comment's id through KG_netTash_api when the shared
 * MyApplication holds a user. Without a user, the tap offers to open the login screen instead.
 */
package com.garteno.kangou.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garteno.kangou.R;
import com.garteno.kangou.activity.KG_Login_page;
import com.garteno.kangou.activity.MyApplication;
import com.garteno.kangou.net_util.KG_netTash_api;

import java.util.List;
import java.util.Map;

public class Cinema_commont_adapter extends BaseAdapter {

	private Context mContext;
	private List<Map<String, Object>> list_data = null;
	private boolean ismore;
	/**
	 * Its getUser_2() decides between sending the request and prompting for login, and
	 * getUser_auth() supplies the auth value for the request.
	 */
	private MyApplication user;
	private Handler mHandler;

	public Cinema_commont_adapter(Context c,
			List<Map<String, Object>> list_data, MyApplication user,
			Handler cinemahandler) {

		mContext = c;
		this.list_data = list_data;
		this.user = user;
		this.mHandler = cinemahandler;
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
	public View getView(int location, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Only a new row is inflated and has its views cached in a ViewHolder tag; a recycled row
		// gets its holder back from that tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.cinema_detail2_lv_item, null);
			holder.name = (TextView) convertView.findViewById(R.id.comment_name);
			holder.time = (TextView) convertView.findViewById(R.id.comment_time);
			holder.content = (TextView) convertView.findViewById(R.id.comment_content);
			holder.pl_tv = (TextView) convertView.findViewById(R.id.pl_tv);
			holder.movie_detail_commont_drop = (LinearLayout) convertView.findViewById(R.id.comment_drop_ll);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Appending "" shows a missing value as the text "null" instead of failing.
		holder.name.setText(list_data.get(location).get("username") + "");
		holder.time.setText(list_data.get(location).get("time") + "");
		// The message must be a non-null String, or the cast and the contains checks below fail.
		String msg = (String) list_data.get(location).get("message");
		if (msg.contains("<blockquote>") && msg.contains("</blockquote>")) {
			msg = msg.replace("<blockquote>", "　").replace("</blockquote>", "");
			holder.content.setText(Html.fromHtml(msg + ""));
		}else{
			
		holder.content.setText(Html.fromHtml(msg + ""));
		}
		
		holder.pl_tv.setText(list_data.get(location).get("good") + "");
		// Declared final so the click listener, which is replaced on every bind, sends this row's
		// id even when the view was recycled from another row.
		final String id = (String) ((Map<String, Object>) list_data.get(location)).get("id");
		
		holder.movie_detail_commont_drop.setOnClickListener(new View.OnClickListener() {


			@Override
			public void onClick(View v) {
				if (user.getUser_2() != null) {

					KG_netTash_api.kg_commentin(user.getUser_auth(), id, "good", mContext, mHandler, true);
				} else {
					showdialoge();
				}

			}
		});

		return convertView;
	}

	class ViewHolder {
		private TextView name;
		private TextView time;
		private TextView content;
		private TextView pl_tv;
		private LinearLayout movie_detail_commont_drop;
	}

	/**
	 * Confirming opens KG_Login_page with the extra mark=cinema_detail; cancelling only dismisses
	 * the dialog.
	 */
	private void showdialoge() {

		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		final DialogInterface.OnClickListener dl = new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

				Intent i = new Intent(mContext, KG_Login_page.class);
				i.putExtra("mark", "cinema_detail");
				mContext.startActivity(i);
			}
		};
		builder.setTitle("是否登录");
		builder.setPositiveButton("确定", dl);
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();

			}
		});
		builder.show();
	}

}
