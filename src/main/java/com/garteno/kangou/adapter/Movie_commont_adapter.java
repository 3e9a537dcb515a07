/*
 * Shows film comments, each with user name, time, HTML-rendered message and support count,
 * collapsible to two lines. A list of Boolean flags, indexed by the same position as the data,
 * records which comments are expanded. getView applies the flag to the row, and the arrow's click
 * listener flips the flag and updates the row at once. Because the state lives in the list and not
 * in the views, an expanded comment stays expanded after scrolling and view reuse.
 */
package com.garteno.kangou.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garteno.kangou.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 电影评论适配器
 *
 */
public class Movie_commont_adapter extends BaseAdapter {
    /**
     * Each map is read by position with keys "username", "time", "message" and "good".
     */
    private List<Map<String, Object>> list_data = null;
    private Context mContext;
    static class ViewHolder {
        private TextView name;
        private TextView time;
        private TextView content;
        private LinearLayout movie_detail_commont_drop;
        private ImageView movie_detail_commont_drop_img;
        private TextView movie_detail_commont_support_num;
    }
    // 用来存储当前每一项内容展示是否已经全文，默认都是条目展示不全的，false,当全文展示内容时，变为true；
    private List<Boolean> ismore_list = new ArrayList<Boolean>();

	/**
	 * Adds one false flag per comment, so every comment starts collapsed and the flag list has the
	 * same size as the data at construction.
	 */
	public Movie_commont_adapter(Context c, List<Map<String, Object>> list_data) {
        mContext = c;
        this.list_data = list_data;
        for(int i = 0 ; i < list_data.size() ; i ++){
    		ismore_list.add(false);
    	}
    }


    @Override
    public int getCount() {
        // A null or empty list gives 0 rows.
        return list_data != null && list_data.size() > 0 ? list_data.size() : 0;
    }

    @Override
    public Object getItem(int arg0) {
        return arg0;
    }
    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @Override
    public View getView(final int location, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.movie_detail_commont_lv_item, null);
            holder.name = (TextView) convertView.findViewById(R.id.movie_detail_commont_name);
            holder.time = (TextView) convertView.findViewById(R.id.movie_detail_commont_time);
            holder.content = (TextView) convertView.findViewById(R.id.movie_detail_commont_content);
            holder.movie_detail_commont_drop = (LinearLayout) convertView.findViewById(R.id.movie_detail_commont_drop);
            holder.movie_detail_commont_drop_img = (ImageView) convertView.findViewById(R.id.movie_detail_commont_drop_img);
            holder.movie_detail_commont_support_num = (TextView) convertView.findViewById(R.id.movie_detail_commont_support_num);
            // The holder is tagged once at creation; later reuses read it back through getTag.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The "" prefix turns a missing value into the text "null".
        holder.name.setText(""+list_data.get(location).get("username"));
        holder.time.setText(""+list_data.get(location).get("time"));
        // Html.fromHtml renders tags in the message, so "<b>好</b>" shows as bold 好 and not as raw
        // markup.
        holder.content.setText(Html.fromHtml(""+list_data.get(location).get("message")));
        holder.movie_detail_commont_support_num.setText(""+list_data.get(location).get("good"));
        // 逻辑处理，当内容全文显示时，将maxlines设置高一点（无限制），箭头向上；未全文时，maxlines设为2，箭头向下
        if (!ismore_list.get(location)) {
			// Collapsed rows show at most two lines, ending with an ellipsis when the text is cut.
			holder.content.setMaxLines(2);
			holder.content.setEllipsize(TextUtils.TruncateAt.END);
			holder.movie_detail_commont_drop_img.setBackgroundResource(R.drawable.movie_detail_drop);
		}else {
			// Integer.MAX_VALUE removes the line cap, so the whole comment is shown.
			holder.content.setMaxLines(Integer.MAX_VALUE);
			holder.movie_detail_commont_drop_img.setBackgroundResource(R.drawable.movie_detail_drop_up);
		}
        //点击下拉箭头监听事件：展开和折叠全文操作
        final ViewHolder holder1 = holder;
        // A new listener is set on every bind, replacing the one from the row's previous position.
        // The final location makes a recycled row toggle the comment it now shows.
        holder.movie_detail_commont_drop.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Flips the flag and the row's views directly, without notifyDataSetChanged. If
				// comment 3 is collapsed, a tap sets flag 3 to true and removes the line cap, and
				// the next getView for position 3 reads true and keeps it expanded.
				if (ismore_list.get(location)) {
					holder1.content.setMaxLines(2);
					holder1.content.setEllipsize(TextUtils.TruncateAt.END);
					holder1.movie_detail_commont_drop_img.setBackgroundResource(R.drawable.movie_detail_drop);
					ismore_list.set(location, false);
				}else {
					holder1.content.setMaxLines(Integer.MAX_VALUE);
					holder1.movie_detail_commont_drop_img.setBackgroundResource(R.drawable.movie_detail_drop_up);
					ismore_list.set(location, true);
				}
			}
		});

        // The returned row is either the reused convertView or a newly inflated one, now bound to
        // this position.
        return convertView;
    }
}
