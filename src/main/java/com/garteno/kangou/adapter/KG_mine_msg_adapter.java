/*
 * Lists stored messages from a database cursor, one row per record showing its title, content and
 * a formatted time. ResourceCursorAdapter inflates the row layout and calls bindView for each
 * cursor position. Tapping a row's delete view removes that record, swaps in a freshly queried
 * cursor and refreshes the list.
 */
package com.garteno.kangou.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.widget.ResourceCursorAdapter;
import android.widget.TextView;

import com.garteno.kangou.R;
import com.garteno.kangou.sqlite_util.Kg_DBUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class KG_mine_msg_adapter extends ResourceCursorAdapter{
    
    /**
     * Formats epoch milliseconds from the "time" column. A message from 1 March at 14:05 local
     * time shows as "03-01 14:05".
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);
    
    private Context mContext;
    
    private KG_mine_msg_adapter mAdapter;
    
    public KG_mine_msg_adapter(Context context){
        
            super(context, R.layout.mine_message_item,Kg_DBUtil.queryMessage(context));
            mContext = context;
            // Lets the delete listener call changeCursor and notifyDataSetChanged on this adapter.
            mAdapter = this;
    }

    // 绑定视图显示所需数据
    public void bindView(View view, Context context, Cursor cursor) {
        // The id is read into a final local so the delete listener captures this row's record and
        // not wherever the cursor points later.
        final int mid = cursor.getInt(cursor.getColumnIndex("_id"));
        TextView title = (TextView) view.findViewById(R.id.mine_message_item_tv1);
        TextView content = (TextView) view.findViewById(R.id.mine_message_item_content);
        TextView time = (TextView) view.findViewById(R.id.mine_message_item_time);
        TextView del = (TextView) view.findViewById(R.id.mine_message_item_del);
        title.setText(cursor.getString(cursor.getColumnIndex("title")));
        content.setText(cursor.getString(cursor.getColumnIndex("content")));
        time.setText(sdf.format(new Date(cursor.getLong(cursor.getColumnIndex("time")))));
        view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			}
		});
        del.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Kg_DBUtil.deleteMessage(mContext, mid);
				// Re-querying after the delete makes the removed record drop out of the list.
				// changeCursor closes the old cursor before the new one takes its place.
				mAdapter.changeCursor(Kg_DBUtil.queryMessage(mContext));
				mAdapter.notifyDataSetChanged();
			}
		});
    }

}
