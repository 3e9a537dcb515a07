/*
 * Lists help topics from a list of MoreBean objects, showing only each topic's title. Each getView
 * call inflates a fresh row, ignoring convertView, and getItem returns the bean at that position.
 */
package com.garteno.kangou.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garteno.kangou.R;
import com.garteno.kangou.model.MoreBean;

import java.util.List;

/**
 * 购票帮助 适配器
 * 
 */
public class More_buyHelp_adapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<MoreBean> list;
	private Context mContext;
	
	
	/**
	 * The list is kept by reference, so the row count and contents follow the caller's list.
	 */
	public More_buyHelp_adapter(Context mContext, List<MoreBean> list) {
		super();
		this.mContext = mContext;
		this.list = list;
		inflater = LayoutInflater.from(mContext);
		mContext.getResources();
	}


	@Override
	public int getCount() {
		return list.size();
	}


	@Override
	public MoreBean getItem(int position) {
		return list.get(position);
	}


	@Override
	public long getItemId(int position) {
		return position;
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call, so no view holder is needed.
		View view = inflater.inflate(R.layout.more_buyhelp_item, null);
		TextView more_buyhelp_tv = (TextView) view.findViewById(R.id.more_buyhelp_tv);
		MoreBean bean = list.get(position);
		more_buyhelp_tv.setText(bean.getTitle());
		return view;
	}

}
