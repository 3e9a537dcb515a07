/*
 * List adapter whose rows are looked up by key: a position picks a key from the ordered key list,
 * and the map turns that key into the displayed name, so row order follows the key list.
 */
package com.garteno.kangou.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

/**
 * 城市列表：按全拼排序，每行显示对应的城市名
 */
public class CityListAdapter extends BaseAdapter {
	private Context context;
	private List<String> keys;
	private Map<String, String> pinyinToName;

	public CityListAdapter(Context context, List<String> keys, Map<String, String> pinyinToName) {
		this.context = context;
		this.keys = keys;
		this.pinyinToName = pinyinToName;
	}

	@Override
	public int getCount() {
		return keys.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null when a key has no entry in the map, and that row then shows as empty.
		return pinyinToName.get(keys.get(position));
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView tv = convertView == null ? new TextView(context) : (TextView) convertView;
		tv.setPadding(20, 20, 20, 20);
		tv.setText((String) getItem(position));
		return tv;
	}
}
