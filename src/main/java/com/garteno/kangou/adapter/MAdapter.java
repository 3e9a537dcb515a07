/*
 * Shows a grid of images whose addresses come from the "pic" entry of each map in a list. Cells
 * are reused through a ViewHolder kept in each cell's tag. The shared ImageLoader instance from
 * Universal Image Loader then loads each address into the cell's ImageView.
 */
package com.garteno.kangou.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.garteno.kangou.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;
import java.util.Map;

/**
 * 电影图片网格adapter
 *
 */
public class MAdapter extends BaseAdapter {
    private List<Map<String,Object>> piclist;
    private LayoutInflater mInflater;
    private Context mContext;


    public MAdapter(Context c,List<Map<String,Object>> list) {
    	piclist = list;
        mContext = c;
        mInflater = LayoutInflater.from(mContext);
    }
    @Override
    public int getCount() {
        return piclist.size();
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
    public View getView(final int position, View convertView, ViewGroup arg2) {
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.movie_photo_gridview_item, null);
            holder.mImg = (ImageView) convertView.findViewById(R.id.mImage);
            // FIT_XY stretches the image to fill the cell without keeping its aspect ratio. It is
            // set once when the cell is created, and recycled cells keep it.
            holder.mImg.setScaleType(ImageView.ScaleType.FIT_XY);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        
        
        // If the map has no "pic" entry, the "" prefix hands the loader the text "null".
        ImageLoader.getInstance().displayImage(""+piclist.get(position).get("pic"), holder.mImg);
       
        // Attaching the holder on every call also covers new cells, so their next reuse finds it
        // through getTag.
        convertView.setTag(holder);


        return convertView;
    }

    static class ViewHolder {
        ImageView mImg;
    }
}
