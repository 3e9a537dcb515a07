/*
 * Shows a list of CollectBean entries in recycled mine_collect_item rows. Each row holds the
 * title, a short description, a cover image fetched through the shared ImageLoader instance, and
 * the score, which Utility.splitPoint spreads across two text views.
 */
package com.garteno.kangou.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garteno.kangou.R;
import com.garteno.kangou.model.CollectBean;
import com.garteno.kangou.utils.Utility;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class KG__Mine_collect_list_adapter extends BaseAdapter {

    private Context mContext;
    private List<CollectBean> list_data = null;

    public KG__Mine_collect_list_adapter(List<CollectBean> list, Context c) {
        mContext = c;
        list_data = list;
    }

    @Override
    public int getCount() {
        // A null list and an empty list both give zero rows, so the adapter can be built with a
        // null list.
        return list_data != null && list_data.size() > 0 ? list_data.size() : 0;

    }

    @Override
    public Object getItem(int position) {

        // Returns the position rather than the CollectBean; read the entry from list_data.
        return position;
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @SuppressLint("NewApi")
	@Override
    public View getView(int location, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a fresh row is inflated; a recycled row brings its ViewHolder back through the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.mine_collect_item, null);
            holder.title = (TextView) convertView.findViewById(R.id.mine_collect_name);
            holder.mine_collect_img = (ImageView) convertView.findViewById(R.id.mine_collect_img);

            holder.mine_collect_score1 = (TextView) convertView.findViewById(R.id.mine_collect_score1);
            holder.mine_collect_score2 = (TextView) convertView.findViewById(R.id.mine_collect_score2);
            holder.mine_collect_des = (TextView) convertView.findViewById(R.id.mine_collect_des);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        String title = list_data.get(location).getTitle();
        holder.title.setText(title);
        String sc = list_data.get(location).getScores();
        // The raw score string and both score views are passed to Utility.splitPoint, which fills
        // the views.
        Utility.splitPoint(sc, holder.mine_collect_score1, holder.mine_collect_score2);
        holder.mine_collect_des.setText(list_data.get(location).getInshort());

        // The image is requested on every bind, so a recycled image view is given the current
        // entry's URL.
        ImageLoader.getInstance().displayImage(list_data.get(location).getImgurl(), holder.mine_collect_img);
        return convertView;
    }

    class ViewHolder {
        private TextView title;
        private ImageView mine_collect_img;
        private TextView mine_collect_score1;
        private TextView mine_collect_score2;
        private TextView mine_collect_des;
    }
}
