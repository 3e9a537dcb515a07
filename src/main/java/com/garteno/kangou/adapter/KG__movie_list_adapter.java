/*
 * Binds Movie objects to recycled home_list_item_now rows that show poster, title, like count,
 * summary, a version badge and a score split across two views. The three badge drawables are
 * loaded once in the constructor and shared by all rows, and each bind picks one from the movie's
 * version string. Posters load through the ImageLoader the caller hands in.
 */
package com.garteno.kangou.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garteno.kangou.R;
import com.garteno.kangou.model.Movie;
import com.garteno.kangou.utils.Utility;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class KG__movie_list_adapter extends BaseAdapter {

    private Context mContext;
    private List<Movie> list_data = null;
    private String user;
    private ImageLoader imageLoader;
    public Handler mHandeler;
    private Drawable drawable1;//3D。。
    private Drawable drawable2;//IMax3D...
    private Drawable drawable3;//transaparent...透明

    public KG__movie_list_adapter(List<Movie> list, String user, Context c, Handler mHandler, ImageLoader imageLoader) {
        mContext = c;
        list_data = list;
        mHandeler = mHandler;
        this.user = user;
        this.imageLoader = imageLoader;
        drawable1 = mContext.getResources().getDrawable(R.drawable.home_item_now_3d);
        drawable2 = mContext.getResources().getDrawable(R.drawable.home_item_now_max);
        // A transparent drawable serves as the "no badge" background, so every row can be given a
        // background explicitly.
        drawable3 = mContext.getResources().getDrawable(android.R.color.transparent);
        this.imageLoader = imageLoader;
    }

    @Override
    public int getCount() {
        // A null list and an empty list both give zero rows.
        return list_data != null && list_data.size() > 0 ? list_data.size() : 0;

    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the Movie.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int location, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Views are looked up only when a row is first inflated; recycled rows reuse the
        // ViewHolder stored in the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.home_list_item_now, null);
            holder.img = (ImageView) convertView.findViewById(R.id.iv_home_item_now_img);
            holder.title = (TextView) convertView.findViewById(R.id.tv_home_item_now_title);
            holder.type = (ImageView) convertView.findViewById(R.id.iv_home_item_now_type);
            holder.describe = (TextView) convertView.findViewById(R.id.tv_home_item_now_des);
            holder.score1 = (TextView) convertView.findViewById(R.id.tv_home_item_now_score1);
            holder.score2 = (TextView) convertView.findViewById(R.id.tv_home_item_now_score2);
            holder.tv_home_item_now_like = (TextView) convertView.findViewById(R.id.tv_home_item_now_like);
            holder.layout = (LinearLayout) convertView.findViewById(R.id.ll_home_itme_now_like);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Movie movie = list_data.get(location);
        // The caller-supplied loader fetches the poster from movie.getPic() into this row's image
        // view.
        imageLoader.displayImage(movie.getPic(), holder.img);
        holder.title.setText(movie.getTitle());

        holder.tv_home_item_now_like.setText(movie.getLoves());
        holder.describe.setText(movie.getSummary());
        String version = movie.getVersion();
        // A badge is set on every path because rows are recycled, and a skipped path would keep
        // the previous movie's badge. IMAX is checked first and by substring, so "IMAX3D" gets the
        // IMAX badge. The 3D badge needs the version to equal "3D" exactly, so "2D" or "3D dubbed"
        // fall through to transparent.
        if (!TextUtils.isEmpty(version)) {
            if (version.contains("IMAX")) {
                holder.type.setBackgroundDrawable(drawable2);
            } else if ("3D".equals(version)) {
                holder.type.setBackgroundDrawable(drawable1);
            } else {
                holder.type.setBackgroundDrawable(drawable3);
            }
        } else {
            holder.type.setBackgroundDrawable(drawable3);

        }
        String score = movie.getScores();
        // Utility.splitPoint fills score1 and score2 from the score string.
        Utility.splitPoint(score, holder.score1, holder.score2);
        return convertView;
    }

    class ViewHolder {
        private ImageView img;
        private TextView title;
        private ImageView type;
        private TextView score1;
        private TextView score2;
        private TextView describe;
        private TextView tv_home_item_now_like;
        private LinearLayout layout;
    }

}
