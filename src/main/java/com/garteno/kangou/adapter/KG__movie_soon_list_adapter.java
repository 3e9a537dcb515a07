/*
 * Binds upcoming Movie objects to recycled home_list_item_soon rows. Each row's poster, title,
 * summary, want-to-see count and show date come straight from its Movie, and the poster is loaded
 * with the ImageLoader passed to the constructor.
 */
package com.garteno.kangou.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garteno.kangou.R;
import com.garteno.kangou.model.Movie;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class KG__movie_soon_list_adapter extends BaseAdapter {

    private Context mContext;
    private List<Movie> list_data = null;
    private ImageLoader imageLoader;

    public KG__movie_soon_list_adapter(List<Movie> list, Context c, ImageLoader imageLoader) {
        mContext = c;
        list_data = list;
        this.imageLoader = imageLoader;
    }

    @Override
    public int getCount() {
        // A null list and an empty list both give zero rows.
        return list_data != null && list_data.size() > 0 ? list_data.size() : 0;

    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the Movie.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int location, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflates a row and caches its view lookups only for a new row; recycled rows reuse the
        // tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.home_list_item_soon, null);
            holder.img = (ImageView) convertView.findViewById(R.id.iv_home_item_soon_img);
            holder.title = (TextView) convertView.findViewById(R.id.tv_home_item_soon_title);
            holder.describe = (TextView) convertView.findViewById(R.id.tv_home_item_soon_des);
            holder.tv_home_item_time = (TextView) convertView.findViewById(R.id.tv_home_item_time);
            holder.tv_home_item_want_see = (TextView) convertView.findViewById(R.id.tv_home_item_want_see);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Movie movie = list_data.get(location);
        // Reissued on each bind so that a recycled image view targets this movie's poster.
        imageLoader.displayImage(movie.getPic(), holder.img);
        // Appending "" turns a null title into the text "null".
        holder.title.setText(movie.getTitle() + "");
        holder.tv_home_item_want_see.setText(movie.getLoves());
        holder.describe.setText(movie.getSummary());
        // The show date is displayed exactly as the Movie returns it.
        holder.tv_home_item_time.setText(movie.getShowDate());

        return convertView;
    }

    class ViewHolder {
        private ImageView img;
        private TextView title;
        private TextView describe;
        private TextView tv_home_item_time;
        private TextView tv_home_item_want_see;
    }

}
