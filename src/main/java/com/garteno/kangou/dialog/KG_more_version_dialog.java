/*
 * Builds and shows a fresh AlertDialog on each showDialog call, adding the title and each button
 * only when StringUtils.isEmpty reports its text as non-empty. The positive button runs the
 * PositiveExcute callback held in a field. Whatever dialog from this instance is open therefore
 * runs the callback from the latest call.
 */
package com.garteno.kangou.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.garteno.kangou.tools.StringUtils;

public class KG_more_version_dialog {
    AlertDialog.Builder builder = null;
	private PositiveExcute mPositiveExe;
	private Context mContext;
	public KG_more_version_dialog(Context mContext) {
		this.mContext = mContext;
        builder = new AlertDialog.Builder(mContext);
	}
	
	public void  showDialog(String title,String message,String PositiveText,String NegativeText,PositiveExcute PositiveExe) {
		this.mPositiveExe = PositiveExe;
		builder = new AlertDialog.Builder(mContext);
		if(!StringUtils.isEmpty(title)){
			builder.setTitle(title);
		}
		builder.setMessage(message);
		if( !StringUtils.isEmpty(PositiveText) ){	
			builder.setPositiveButton(PositiveText, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if(mPositiveExe != null){
						mPositiveExe.PositiveExe();
					}
				}
			});
		}
		// The empty listener still closes the dialog, since AlertDialog buttons dismiss after
		// their click handler runs.
		if( !StringUtils.isEmpty(NegativeText) ){
			builder.setNegativeButton(NegativeText, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			});
		}
        builder.create().show();
	}

	/**
	 * Work to run when the positive button is clicked; passing null makes the click only close the
	 * dialog.
	 */
	public interface PositiveExcute{
		public void PositiveExe();
	}
}
